package cn.quaviro.netlibrary.http;

/**
 * The look-store server's methods (none called yet).
 */
public interface LSApiService {
}
