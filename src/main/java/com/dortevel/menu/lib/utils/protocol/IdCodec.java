/*
 * Builds the authentication token by joining the Digest of the channel id with the Digest of the
 * client id; ServerConnection compares a client's auth content against it.
 */
package com.dortevel.menu.lib.utils.protocol;

import com.dortevel.menu.lib.utils.common.Digest;

public class IdCodec {
    public static String encodeIds(int channelId, int clientId) {
        return Digest.digestInt(channelId) + Digest.digestInt(clientId);
    }
}
