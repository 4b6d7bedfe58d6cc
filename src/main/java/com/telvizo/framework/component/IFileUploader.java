/*
 * Declares an uploader that sends single files or whole folders to S3 storage and takes its access
 * and secret keys through setters. Also defines the key names used to look up storage settings.
 */
package com.telvizo.framework.component;

import java.util.List;

public interface IFileUploader {
	String S3_SECRET_KEY = "S3_SECRET_KEY";
	String S3_ACCESS_KEY = "S3_ACCESS_KEY";
	String S3_FOLDER_LOCATION = "S3_FOLDER_LOCATION";
	
	String BUCKET_NAME = "BUCKET_NAME";
	
	String IS_COMMONSTORAGE_ON_S3 = "IS_COMMONSTORAGE_ON_S3";
	String ACTUAL_FOLDER_ON_S3 = "ACTUAL_FOLDER_ON_S3";

	/**
	 * Returns a boolean result; credentials are set separately through setAccessKey and
	 * setSecretKey.
	 */
	boolean uploadFile(String fileName, String folderName, String key, List<String> removeList);

	boolean uploadFolder(String bucketName, String projectKey,
			String comment, List<String> removeList);

	void setAccessKey(String accessKey);

	void setSecretKey(String secretKey);
	
	String getFileURL(String projectKey, String fileNameRelative);
	
}
