/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.velsarix.android;

public interface MarkerInterface {
}
