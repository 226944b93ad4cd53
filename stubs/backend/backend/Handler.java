// Stand-in for the app's backend (the maker's server cannot be had): one API method handler.
package backend;

import com.google.gson.JsonObject;

/** Answers one backend method; returns the envelope (see BackendServer.ok) or throws ApiException. */
public interface Handler {
    JsonObject handle(Request request) throws ApiException;
}
