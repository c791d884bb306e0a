package com.belnelix.comitiumnews;

/**
 * Popup simple para alertas, etc
 */
public interface PopupListener
{
    /**
     * CMD_LAST equals the highest command code, CMD_NO; raise it when adding commands.
     */
    int CMD_YES = 0;
    int CMD_NO = 1;
    int CMD_LAST = 1;

    /**
     * cmdParam may carry extra data for the command, depending on cmd.
     */
    void onCommand(int cmd, Object cmdParam);

    void onClose();
}
