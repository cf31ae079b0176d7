/*
 * Collects update stamps for tables, orders and bills from the local database and from each
 * connected peer, keeps one winning endpoint per id, and groups the ids by that endpoint for a
 * SyncDataThread. run loads the local stamps first, then submits one exchange per peer socket to
 * the pool. Each exchange merges its reply into the shared maps under this object's lock, then
 * waits on a barrier whose action does the grouping and the handoff. With no peers, the handoff
 * happens at once on the run thread.
 */
package com.dortevel.menu.offline.sync;

import android.content.Context;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.orm.BusinessDataLatestBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.offline.SocketHelper;
import com.dortevel.menu.offline.message.Endpoint;
import com.dortevel.menu.offline.message.GetTimeMessage;
import com.dortevel.menu.offline.message.GetTimeReplyMessage;
import com.dortevel.menu.offline.message.IdGroups;
import com.dortevel.menu.offline.message.LeaderCandidate;

import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public class SyncTask extends SyncThread {

    // ids grouped by the endpoint that holds their latest data
    private Map<Endpoint, IdGroups> peerStates;
    // latest update stamp per table, order and bill id
    private Map<Long, LeaderCandidate> tableStamps, orderStamps, billStamps;
    private TcpServerThread request;
    private int peerCount;
    private CyclicBarrier barrier;

    public SyncTask(Context context, TcpServerThread request) {
        this.context = context;
        this.request = request;
        // There is one barrier party per peer socket, matching the exchanges that run submits.
        // CyclicBarrier rejects zero parties, hence the early return that leaves barrier null when
        // nothing is connected.
        peerCount = request.sockets.size();
        if (peerCount <= 0)
            return;
        // once every peer has been asked, the merged state is handed on
        barrier = new CyclicBarrier(peerCount, this::onPeersSynced);
    }

    final void onPeersSynced() {
        startWorkers();
    }

    private void startWorkers() {
        groupByPeer();
        new SyncDataThread(context, request, peerStates).start();
    }

    @Override
    public void run() {
        super.run();
        // This must come before the exchanges, since it creates the maps they merge into.
        loadLocalState();
        if (peerCount > 0)
            for (Endpoint e : request.sockets.keySet())
                pool.execute(() -> syncWith(e));
        else
            startWorkers();
    }

    final void syncWith(Endpoint remote) {
        exchange(remote);
    }

    private void exchange(Endpoint remote) {
        GetTimeMessage requestTimes = new GetTimeMessage();
        Socket socket = request.sockets.get(remote);
        SocketHelper.sendTcpMessage(socket, requestTimes.toString());
        String reply = SocketHelper.readAll(socket);
        LogUtils.logDebug("received: " + reply);
        GetTimeReplyMessage theirTimes = GetTimeReplyMessage.parse(reply);
        // The peer is keyed by its host and the requestCode from its reply, not by the socket's
        // port.
        Endpoint endpoint = new Endpoint(remote.host, theirTimes.requestCode);
        mergeLatest(endpoint, theirTimes.latestData);
        try {
            // The last of the peerCount threads to arrive runs onPeersSynced, after every merge
            // has finished. An interruption or a broken barrier is only printed.
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (BrokenBarrierException e) {
            e.printStackTrace();
        }
    }

    public void loadLocalState() {
        peerStates = new HashMap<Endpoint, IdGroups>();
        tableStamps = new HashMap<Long, LeaderCandidate>();
        orderStamps = new HashMap<Long, LeaderCandidate>();
        billStamps = new HashMap<Long, LeaderCandidate>();
        // Local rows carry this device's host and port, so ids kept locally are grouped under the
        // local endpoint.
        Endpoint endpoint = new Endpoint(request.getLocalHost(), port);
        List<BusinessDataLatestBean> latest = ZimeApp.getInstance().getDaoSession().getBusinessDataLatestBeanDao().queryBuilder().list();
        for (BusinessDataLatestBean r : latest) {
            tableStamps.put(r.getTable_id(), new LeaderCandidate(r.getTable_updated_at(), endpoint));
            // Order and bill stamps exist only for rows that have those ids. When an id repeats,
            // the last row wins.
            if (r.getOrder_id() != null)
                orderStamps.put(r.getOrder_id(), new LeaderCandidate(r.getOrder_updated_at(), endpoint));
            if (r.getBill_id() != null)
                billStamps.put(r.getBill_id(), new LeaderCandidate(r.getBill_updated_at(), endpoint));
        }
    }

    /**
     * Each reply row builds a candidate for the peer and stores whatever electLeader returns when
     * compared with the stored candidate. The stored candidate is null for ids not yet seen.
     */
    private synchronized void mergeLatest(Endpoint endpoint, List<BusinessDataLatestBean> theirTimes) {
        for (BusinessDataLatestBean r : theirTimes) {
            Long tid = r.getTable_id();
            Long oid = r.getOrder_id();
            Long bid = r.getBill_id();
            LeaderCandidate tStamp = new LeaderCandidate(r.getTable_updated_at(), endpoint);
            LeaderCandidate ourTStamp = tableStamps.get(tid);
            tStamp = tStamp.electLeader(ourTStamp);
            tableStamps.put(tid, tStamp);
            if (oid != null) {
                LeaderCandidate oStamp = new LeaderCandidate(r.getOrder_updated_at(), endpoint);
                LeaderCandidate ourOStamp = orderStamps.get(oid);
                oStamp = oStamp.electLeader(ourOStamp);
                orderStamps.put(oid, oStamp);
            }
            if (bid != null) {
                LeaderCandidate bStamp = new LeaderCandidate(r.getBill_updated_at(), endpoint);
                LeaderCandidate ourBStamp = billStamps.get(bid);
                bStamp = bStamp.electLeader(ourBStamp);
                billStamps.put(bid, bStamp);
            }
        }
    }

    /**
     * This runs only after all merges. Table ids go to the endpoint's ids, order ids to its
     * deletedIds and bill ids to its updatedIds. An endpoint that holds no id gets no group.
     */
    public void groupByPeer() {
        for (Long id : tableStamps.keySet()) {
            LeaderCandidate stamp = tableStamps.get(id);
            peerState(stamp.endpoint).ids.add(id);
        }
        for (Long id : orderStamps.keySet()) {
            LeaderCandidate stamp = orderStamps.get(id);
            peerState(stamp.endpoint).deletedIds.add(id);
        }
        for (Long id : billStamps.keySet()) {
            LeaderCandidate stamp = billStamps.get(id);
            peerState(stamp.endpoint).updatedIds.add(id);
        }
    }

    /**
     * This is a get-or-create, so each endpoint shares a single IdGroups.
     */
    private IdGroups peerState(Endpoint endpoint) {
        IdGroups idGroups = peerStates.get(endpoint);
        if (idGroups == null) {
            idGroups = new IdGroups();
            peerStates.put(endpoint, idGroups);
        }
        return idGroups;
    }


}
