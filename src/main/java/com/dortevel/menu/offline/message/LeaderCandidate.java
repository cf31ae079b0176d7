/*
 * Pairs a device's ID with its endpoint for choosing a leader.
 */
package com.dortevel.menu.offline.message;

public class LeaderCandidate {

    public Long id;
    public Endpoint endpoint;

    public LeaderCandidate(Long id, Endpoint endpoint) {
        this.id = id;
        this.endpoint = endpoint;
    }

    /** 返回ID较大的一方；对方为空或ID相等时返回自己 */
    public LeaderCandidate electLeader(LeaderCandidate c) {
        // With ids 5 and 3, the candidate with 5 wins. On a tie the caller wins, so with equal IDs
        // the result depends on which side calls.
        return (c == null || this.id >= c.id) ? this : c;
    }
}
