// Stand-in for the publishing platform's role data record (not rebuilt); only used as a type.
package com.iwgame.pubsdk.model;

public class PUBGameUserExtraData {
}
