/*
 * Builds an Apache HttpClient with 10-second connect and read timeouts and explicit schemes for
 * HTTP on port 80 and HTTPS on port 443. Each call to getSSLClient returns a new client with its
 * own SingleClientConnManager. That manager holds one connection at a time, so each client should
 * carry one request at a time.
 */
package renviRex;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP client for HTTPS calls. The certificate is checked against the system's trusted
 * authorities and the host name.
 */
public class DataLoader {

    public HttpClient getSSLClient() {
        HttpParams httpParameters = new BasicHttpParams();
        // Both timeouts are in milliseconds: 10000 allows 10 seconds to connect and 10 seconds
        // without data while reading.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager manager = new SingleClientConnManager(httpParameters, registry);
        return new DefaultHttpClient(manager, httpParameters);
    }
}
