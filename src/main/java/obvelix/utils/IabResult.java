/*
 * Pairs a billing response code with a message that always includes IabHelper's description of
 * that code; code 0 counts as success.
 */
package obvelix.utils;

// Class that represents an operation result

public class IabResult {
    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message yields the description alone; otherwise "x" with code 7 becomes
        // "x (response: " plus the description of 7 and ")".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }

    int mResponse;
    String mMessage;
}
