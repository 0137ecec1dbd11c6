/*
 * Gson-mapped server reply carrying an identifier, a success flag, an error code and a message;
 * with no setters, the fields are filled only by deserialization.
 */
package com.beltarex.guessword.service.data;

import com.google.gson.annotations.SerializedName;

public class FailSuccessReply {
	@SerializedName("identifier")
	private int identifier;

	@SerializedName("errorCode")
	private int errorCode;

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private String message;

	public int getIdentifier() {
		return identifier;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
