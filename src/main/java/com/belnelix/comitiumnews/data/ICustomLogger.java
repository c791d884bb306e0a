/*
 * Declares one method through which an implementer receives a log message.
 */
package com.belnelix.comitiumnews.data;

public interface ICustomLogger {
    public void log(String msg);
}
