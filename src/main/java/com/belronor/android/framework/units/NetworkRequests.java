package com.belronor.android.framework.units;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belronor.android.framework.exception.NetworkException;
import com.belronor.android.framework.exception.ParserException;
import com.belronor.android.framework.utils.ConnectionType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Blocking HTTP GETs whose XML answer is handed to a SAX handler.
 */
public final class NetworkRequests {
    private static final int TIMEOUT_MS = 15000;

    private NetworkRequests() {
    }

    /**
     * Fetches the URL and parses the answer with the handler. useCaches lets the HTTP cache
     * answer.
     */
    public static void execute(String url, DefaultHandler handler, boolean useCaches)
            throws NetworkException, ParserException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(useCaches);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new NetworkException("HTTP " + code + " for " + url, null);
            }
            InputStream in = connection.getInputStream();
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.newSAXParser().parse(new InputSource(in), handler);
            } catch (SAXException e) {
                throw new ParserException("cannot parse the answer of " + url, e);
            } catch (javax.xml.parsers.ParserConfigurationException e) {
                throw new ParserException("no XML parser", e);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new NetworkException("request failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static ConnectionType getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.WIFI : ConnectionType.MOBILE;
    }
}
