/*
 * Overrides only how the HTTP method is built; sending, parsing and the listener calls come from
 * PostTask.
 */
package com.dortevel.menu.model.cloud;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * Typed twin of {@link PostTask} for requests that declare only public fields and no toParts:
 * the request is posted as its JSON form ({@link Request#toString()}) in an application/json body.
 * The answer is handled as in PostTask. T is the response class, E the event type that the
 * response's getMessageEvent() gives.
 */
public class PostTaskNew<T extends Response, E> extends PostTask {

    public PostTaskNew(String url, Request request, Class<T> responseClass, OnPostListener listener) {
        super(url, request, responseClass, listener);
    }

    @Override
    protected HttpMethod toMethod(Request request) throws Exception {
        // url is the inherited field set by the PostTask constructor.
        PostMethod post = new PostMethod(url);
        // Asks the server to close the connection after this exchange instead of keeping it alive.
        post.setRequestHeader("Connection", "close");
        // The body is encoded as UTF-8, and the content type sent reads application/json with a
        // UTF-8 charset.
        post.setRequestEntity(new StringRequestEntity(request.toString(), "application/json", "UTF-8"));
        return post;
    }
}
