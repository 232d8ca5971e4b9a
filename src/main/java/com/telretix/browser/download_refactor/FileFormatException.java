/*
 * Checked exception type with a no-argument constructor and a message-taking constructor.
 */
package com.telretix.browser.download_refactor;

public class FileFormatException extends Exception
{
    public FileFormatException()
    {
    }

    public FileFormatException(String detailMessage)
    {
        super(detailMessage);
    }
}
