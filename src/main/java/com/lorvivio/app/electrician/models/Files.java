package com.lorvivio.app.electrician.models;

/** An uploaded document; the fields are the JSON keys of a document entry. */
public class Files {
    public String documentName;
    public String documentNo;
    public String fileName;
}
