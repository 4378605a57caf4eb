/*
 * Provides the fallback interceptor, whose hooks leave responses unchanged and ignore start and
 * error events, while enqueue wraps each request in a RequestTask on its executor. That task calls
 * the static execute, which obtains the response text, logs it and lets the request parse it; a
 * thrown exception becomes an ApiError on the request and a null result.
 */
package com.dorrafen.request;

import com.dorrafen.exception.RequestException;
import com.dorrafen.log.Logger;
import com.dorrafen.connection.Connection;
import com.dorrafen.connection.ConnectionFactory;
import com.dorrafen.task.TaskExecutor;

public class DefaultInterceptor implements Interceptor {
    private static Interceptor instance;
    private TaskExecutor executor = TaskExecutor.create("cube-request-", 2, 4);

    protected DefaultInterceptor() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static Interceptor getInstance() {
        if (instance == null) {
            instance = new DefaultInterceptor();
        }
        return instance;
    }

    /**
     * Returns the request's parsed result or null; exceptions thrown while building, connecting or
     * parsing are caught here and stored as the request's error.
     */
    protected static <T> T execute(Request<T> paramRequest) {
        try {
            BodyBuilder localBodyBuilder;
            StringBuilder localStringBuilder = new StringBuilder();
            RequestData localRequestData = paramRequest.getRequestData();
            // A body builder class named by the request is tried before a network connection
            if (localRequestData.getMethod() != null)
            {
                try {
                    // The method string is loaded as a class name and must name a BodyBuilder with
                    // a no-argument constructor. The three reflection failures below only print
                    // and leave the builder empty, while a class of the wrong type throws
                    // ClassCastException into the outer catch.
                    localBodyBuilder = (BodyBuilder)Class.forName(localRequestData.getMethod()).newInstance();
                    localStringBuilder.append(localBodyBuilder.build());
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } 
            }

            // A connection is made only when no body builder produced text, and the same builder
            // is passed to its write.
            if (0 == localStringBuilder.length())
            {
                Connection localConnection = ConnectionFactory.createConnection(paramRequest);
                if (localConnection != null)
                {
                    localConnection.open();
                    localConnection.write(localStringBuilder);
                }
                
            }
            String tag = "request";
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = localRequestData;
            // Only the logged copy has &quot; turned back into quotes; the text that is parsed is
            // left as is.
            arrayOfObject[1] = localStringBuilder.toString().replace("&quot;","\"");
            Logger.debug(tag, "%s: %s", arrayOfObject);
            StringBuilder builder;
            // Both branches hand parseResponse the same text.
            if (localRequestData.hasFiles()) {
            	builder = new StringBuilder();
                builder.append(localStringBuilder.toString() );
            	return paramRequest.parseResponse(builder.toString());
            } else {
            	return paramRequest.parseResponse(localStringBuilder.toString());
            }
        } catch (Exception e2) {
        	e2.printStackTrace();
            // A RequestException keeps its code and message in the ApiError; any other exception
            // becomes an unknown error.
            paramRequest.withError(e2 instanceof RequestException
            		? 
            				ApiError.create(paramRequest, ((RequestException)e2).getCode(), e2.getMessage(), null)
                    : ApiError.unknown(paramRequest));
        }

        return null;
    }

    @Override
    public JsonNode interceptResponse(BaseRequest paramBaseRequest,
                                      JsonNode paramJsonNode) {
        return paramJsonNode;
    }

    @Override
    public void onError(BaseRequest paramBaseRequest,
                        ApiError paramApiError) {
    }

    @Override
    public void onStart(BaseRequest paramBaseRequest) {
    }

    @Override
    public <T> void enqueue(Request<T> paramRequest) {
        RequestTask localRequestTask = new RequestTask(paramRequest);
        this.executor.execute(localRequestTask);
    }

}
