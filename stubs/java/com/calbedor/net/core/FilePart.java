package com.calbedor.net.core;

/** Stand-in for the host network library's multipart file part: the file's name, its path and its MIME type
 * (the part's form name is its key in the servant's parts). */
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
