/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
}
