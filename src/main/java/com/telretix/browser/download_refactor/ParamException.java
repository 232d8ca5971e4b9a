/*
 * Checked exception that BigEndianBytes throws when an array offset is out of range.
 */
package com.telretix.browser.download_refactor;

public class ParamException extends Exception
{
    public ParamException()
    {
    }

    public ParamException(String detailMessage)
    {
        super(detailMessage);
    }
}
