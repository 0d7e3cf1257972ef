// Stand-in for the channel's game SDK: a receiver of SDK events, whose methods marked with
// Subscribe are called for their event.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
