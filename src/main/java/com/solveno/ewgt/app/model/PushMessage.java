package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Push message handed on in broadcasts (UIHelper.otherSendBoradCast and the like).
 */
public class PushMessage implements Serializable {

}
