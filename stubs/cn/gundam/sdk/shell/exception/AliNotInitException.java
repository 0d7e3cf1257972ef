// Stand-in for the channel's game SDK: a call was made before the SDK was initialised.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
