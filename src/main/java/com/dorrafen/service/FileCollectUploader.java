/*
 * Uploads one file as a multipart request whose callback reports to the given listener. The
 * endpoint is chosen from SuperPaymentPlugin.env and then passed through AppConfig before the
 * request starts.
 */
package com.dorrafen.service;

import com.dorrafen.request.RequestData;
import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.SuperPaymentPlugin;

import java.io.File;

public class FileCollectUploader {

    public static void upload(File file, ResultListener<Object> listener) {
        FileCollectCallback callback = new FileCollectCallback(listener);
        CallbackRequest request = new CallbackRequest<>(callback);
        final RequestData params = request.getRequestData();
        String url;
        // Multipart plus an attached file makes ConnectionFactory choose the multipart connection.
        params.setMultipart(true);
        // env must be non-null, since switching on a null String throws NullPointerException. Any
        // value other than the two named ones uses the default endpoint.
        switch (SuperPaymentPlugin.env) {
            case "release":
                url = "https://api.service.example/xdata/fileCollect.html";
                break;
            case "sdev":
                url = "http://192.168.46.6:8004/xdata/fileCollect.html";
                break;
            default:
                url = "http://192.168.46.3:8004/xdata/fileCollect.html";
                break;
        }
        // The gateway setting (AppConfig) moves the upload to the local server.
        params.setUrl(AppConfig.getInstance().getFileCollectUrl(url));
        params.addFile("file", file);
        request.start();
    }
}
