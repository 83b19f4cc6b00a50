/*
 * Empty marker interface with no methods of its own.
 */
package com.melvetec.tv.tvthai.api;

public interface BaseServiceListener {
}
