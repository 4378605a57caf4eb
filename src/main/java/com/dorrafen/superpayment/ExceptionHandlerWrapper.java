package com.dorrafen.superpayment;

import com.dorrafen.log.Logger;

/**
 * Logs an uncaught exception to the SDK log, then hands it to the handler that was installed
 * before.
 */
final class ExceptionHandlerWrapper implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler handler;

    ExceptionHandlerWrapper(final Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        Logger.fatal("SuperPaymentPlugin", "uncaught exception in " + thread.getName(), throwable);
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        }
    }
}
