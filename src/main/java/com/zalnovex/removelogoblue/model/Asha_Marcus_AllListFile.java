/*
 * Holds one listed file: its display name, its content path and its original path. The list
 * adapter loads the content path as the thumbnail and passes both paths on a tap. All values are
 * set once in the constructor and are only read afterwards.
 */
package com.zalnovex.removelogoblue.model;

/**
 * About this File - This class for All list data
 */
public class Asha_Marcus_AllListFile {
    private String File_name;
    private String File_content_path;
    private String File_Original_path;

    public Asha_Marcus_AllListFile(String file_name,
                                   String file_content_path,
                                   String original_path){
        this.File_name = file_name;
        this.File_content_path = file_content_path;
        this.File_Original_path = original_path;
    }

    public String getFile_name(){
        return File_name;
    }

    public String getFile_Content_path(){
        return File_content_path;
    }
    public String getFile_Original_path(){
        return File_Original_path;
    }
}
