// Stand-in for the publishing platform's generic callback type (not rebuilt); only used as a type.
package com.iwgame.pubsdk.listener;

public interface PUBIBaseCallback {
}
