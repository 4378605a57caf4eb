package com.dorrafen.service;

import com.dorrafen.json.JsonUtils;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.ResponseCallback;
import com.dorrafen.request.ResultListener;
import com.dorrafen.request.SignedRequest;
import com.dorrafen.superpayment.AppConfig;

import java.io.File;

/**
 * One signed call to the gateway (docs/payment-gateway.md): the form carries service, partnerId
 * and the call's parameters; an answer with "success":true is read into the model, any other
 * answer becomes an ApiError from its resultCode and resultMessage.
 */
public final class GatewayCall<T> implements ResponseCallback<T> {
    private final SignedRequest<T> request = new SignedRequest<T>(this);
    private final Class<T> model;
    private final ResponseCallback<T> parser;
    private final ResultListener<? super T> listener;

    private GatewayCall(Class<T> model, ResponseCallback<T> parser, ResultListener<? super T> listener) {
        this.model = model;
        this.parser = parser;
        this.listener = listener;
    }

    /**
     * Sends the service with the given name/value pairs; null or empty values are left out.
     */
    public static <T> SignedRequest<T> send(String service, Class<T> model, ResultListener<? super T> listener,
                                            String... nameValues) {
        return new GatewayCall<T>(model, null, listener).start(service, nameValues);
    }

    /**
     * As send, but the callback reads the answer and receives the outcome.
     */
    public static <T> SignedRequest<T> send(String service, ResponseCallback<T> callback, String... nameValues) {
        return new GatewayCall<T>(null, callback, null)
                .start(service, nameValues);
    }

    /**
     * As send, with one file as the multipart part fileKey.
     */
    public static <T> SignedRequest<T> sendFile(String service, String fileKey, File file, ResponseCallback<T> callback) {
        GatewayCall<T> call = new GatewayCall<T>(null, callback, null);
        call.request.getRequestData().addFile(fileKey, file);
        return call.start(service);
    }

    private SignedRequest<T> start(String service, String... nameValues) {
        AppConfig config = AppConfig.getInstance();
        request.setSignKey(config.getSignKey());
        request.getRequestData().setUrl(config.getGatewayUrl())
                .addPostParam("service", service)
                .addPostParam("partnerId", config.getPartnerId());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            request.getRequestData().addPostParam(nameValues[i], nameValues[i + 1]);
        }
        request.start();
        return request;
    }

    @Override
    public T parse(JsonNode json) {
        if (!"true".equals(json.getString("success"))) {
            request.setError(ApiError.fromResponse(request, json.toString()));
            return null;
        }
        try {
            return parser != null ? parser.parse(json) : JsonUtils.fromJson(json.asObject(), model);
        } catch (RuntimeException e) {
            e.printStackTrace();
            request.setError(ApiError.create(request, ApiError.DATA_ERROR, "数据处理失败", e.getMessage()));
            return null;
        }
    }

    @Override
    public void onError(ApiError error) {
        if (parser != null) {
            parser.onError(error);
        } else if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onSuccess(T data) {
        if (parser != null) {
            parser.onSuccess(data);
        } else if (listener != null) {
            listener.onSuccess(data);
        }
    }
}
