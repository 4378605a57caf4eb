package com.dorrafen.superpayment.utils;

/**
 * Uploads the action file off the main thread; it is emptied once the upload succeeds.
 */
class ActionFileClearTask implements Runnable {
    final ActionLogger logger;

    ActionFileClearTask(ActionLogger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        if (logger.actionFile != null && logger.actionFile.exists()) {
            ActionLogger.uploadFile(logger.actionFile);
        }
    }
}
