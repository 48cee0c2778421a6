package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Stand-in for the host's URL builder. getEqualsListsReqURL appends "?name=value&..." (values URL-encoded);
 * the HTML_PARAM form with PM appends "-pm2" and "-" + name + value per pair, then ".html".
 */
public class URLFormatter {

    public enum EParamType {
        HTML_PARAM
    }

    public enum EParamInfo {
        PM
    }

    private final EParamInfo info;
    private final List<NameValuePair> params;
    private final String baseUrl;

    public URLFormatter(EParamType type, EParamInfo info, List<NameValuePair> params, String baseUrl) {
        this.info = info;
        this.params = params;
        this.baseUrl = baseUrl;
    }

    public String getFormatUrl() {
        StringBuilder url = new StringBuilder(baseUrl);
        if (info == EParamInfo.PM) {
            url.append("-pm2");
        }
        for (NameValuePair pair : params) {
            url.append('-').append(pair.getName()).append(pair.getValue());
        }
        return url.append(".html").toString();
    }

    public static String getEqualsListsReqURL(String url, List<NameValuePair> params) {
        StringBuilder result = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (NameValuePair pair : params) {
                result.append(separator).append(pair.getName()).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }
}
