/*
 * Empty final class in the data package; it declares no fields or methods.
 */
package com.belnelix.comitiumnews.data;

public final class AppConfig$$ExternalSyntheticApiModelOutline0 {
}
