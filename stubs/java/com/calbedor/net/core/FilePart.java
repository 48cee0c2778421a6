package com.calbedor.net.core;

/** Stand-in for the host network library's multipart file part: the form name, the file's path and its MIME type. */
public class FilePart {

    public final String name;
    public final String filePath;
    public final String mimeType;

    public FilePart(String name, String filePath, String mimeType) {
        this.name = name;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }
}
