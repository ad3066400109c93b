/*
 * Turns a server's incremental-update JSON reply into queued row changes and later replays them
 * against the local database through a BaseDbHelper callback. handleResponse reads the status of
 * the first result element and, on "1", parses every element; each element names a table code and
 * a row list, and each row becomes a CheckDbUpdate holding its UpdateType and a bean filled from
 * data1, data2 and so on. The entries wait in pendingUpdates until executePending drains them in
 * arrival order. Each one goes to DbUpdateDispatcher, which picks the callback method by change
 * type and bean class, and closeDatabase follows the last one. handleResponse must therefore run
 * before executePending, and lastUpdateTime keeps the UpdateDate of the most recently parsed table
 * element.
 */
package com.zentaria.irecruit.dao;

import android.text.TextUtils;

import com.zentaria.irecruit.bean.CheckDbUpdate;
import com.zentaria.irecruit.bean.TCommonType;
import com.zentaria.irecruit.bean.TFactory;
import com.zentaria.irecruit.bean.TGJJTransfer;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.bean.TLeaveMainType;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TLeaveSubType;
import com.zentaria.irecruit.bean.TLeaveTypeDetail;
import com.zentaria.irecruit.bean.TLegalperson;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TMenuGuide;
import com.zentaria.irecruit.bean.TNoticeInfo;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TResidenceType;
import com.zentaria.irecruit.bean.TSBtransfer;
import com.zentaria.irecruit.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* <p> 描述Description: 增量更新数据库 </p>
*/ 
public class DbUpdateManager {
    /**
     * These are the values of a row's UpdateType. dispatch routes 1 and 3 to the update callbacks
     * and 2 to the delete callbacks.
     */
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;

    /**
     * Overwritten for each parsed table element, so after a multi-table reply it holds the
     * UpdateDate of the last one read, and it is null until then.
     */
    private String lastUpdateTime;
    private BaseDbHelper callback;
    /**
     * Fixed to the inner DbUpdateDispatcher, which reaches callback through the enclosing
     * instance.
     */
    private UpdateExecutor executor;
    /**
     * FIFO buffer between parsing and executePending. Entries stay here until drained, so a reply
     * handled twice before draining queues its rows twice.
     */
    private Queue<CheckDbUpdate> pendingUpdates ;

    /**
     * The callback receives every per-row update or delete call and the final closeDatabase
     * notice.
     */
    public DbUpdateManager(BaseDbHelper callback) {
        this.callback = callback;
        executor = new DbUpdateDispatcher();
        // Keeps insertion order, and poll returns null once the queue is empty, which is what ends
        // the drain loop in executePending.
        pendingUpdates = new LinkedBlockingQueue<>();
    }

    /**
     * Expects an object whose UpdateSqliteDataResult array carries a status element first. Null or
     * empty input throws IllegalArgumentException before parsing. Any later JSONException is
     * printed and swallowed, so a malformed reply stops queueing, while rows from elements parsed
     * before the failure stay queued.
     */
    public void handleResponse(String jsonString){
        if(TextUtils.isEmpty(jsonString)){
            throw new IllegalArgumentException("jsonString is null ");
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws when the key is missing or not an array, and the catch below
            // absorbs it.
            JSONArray data = jsonObject.getJSONArray("UpdateSqliteDataResult");
            // isNull is true both for an empty array and for a JSON null at index 0, so either
            // case leaves the queue untouched.
            if(data.isNull(0)){
                return;
            }
            JSONObject result = data.getJSONObject(0); //[是否成功] 1:执行成功
            //请求更新的结果
            String isOk = result.getString("IsOK");
            if(TextUtils.isEmpty(isOk)){
                return;
            }
            if("0".equals(isOk)){
                // A missing Msg throws into the catch, which has the same outcome of nothing
                // queued.
                LogUtils2.logDebug(getClass(),result.getString("Msg"));
                return;
            }else if("1".equals(isOk)){
                // The whole array is passed, including element 0, so the status element is also
                // parsed as a table update. It adds rows only if it carries dataTemplate,
                // UpdateDate and TableID.
                queueUpdates(data);
            }else if("2".equals(isOk)){
                LogUtils2.logDebug(getClass(),result.getString("Msg"));
                return;
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The length check cannot fail when called from handleResponse, which has already found index
     * 0 present. A non-object element throws JSONException out of the loop and keeps whatever
     * earlier elements added.
     */
    private void queueUpdates(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() < 1 ) {
            throw new IllegalArgumentException("jsonArray is null  or jsonArray length is error ");
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            List<CheckDbUpdate> parsedUpdates = parseTableUpdates(object);
            // Appending element by element keeps reply order, so rows of element 0 are dispatched
            // before those of element 1.
            pendingUpdates.addAll(parsedUpdates);
        }

    }

    /***
     * <p> 根据 TableID 取出需要更新的数据</p>
     * @param object object
     */
    private List<CheckDbUpdate> parseTableUpdates(JSONObject object) {
        List<CheckDbUpdate> updates = new ArrayList<>();
        // A null element yields an empty list.
        if (object != null) {
            LogUtils2.logDebug(getClass(),object.toString());

            try {
                // dataTemplate is read first, so if it is missing neither the time nor any rows
                // are taken. If only TableID is missing, lastUpdateTime has already changed, but
                // the caught exception leaves the list empty.
                JSONArray jsonArray = object.getJSONArray("dataTemplate");
                setLastUpdateTime(object.getString("UpdateDate"));
                System.out.println("getLastUpdateTime === "+getLastUpdateTime());
                updates.addAll(parseRowsByTable(jsonArray,object.getString("TableID")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return updates;
    }

    /**
     * @param jsonArray 需要更新的数据
     * @param tableId 更新表的类型
     */
    private List<CheckDbUpdate> parseRowsByTable(JSONArray jsonArray,String tableId){
        List<CheckDbUpdate> updates = new ArrayList<>();
        // Each branch builds one CheckDbUpdate per row from UpdateType and the row's dataN
        // strings, in a bean chosen by table code; codes A and B both yield TCommonType. An
        // unknown code returns an empty list. A row with a missing key is skipped by its own catch
        // while later rows still parse. Example: code C with
        // {"UpdateType":2,"data1":"7","data2":"X"} gives type 2 and a TFactory with tid 7 and
        // tfname X, which dispatch sends to deleteFactory.
        if(tableId.equals("A")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    // UpdateType is stored as given. Values other than 1, 2 and 3 survive parsing
                    // and are dropped later by dispatch's default case.
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TCommonType data = new TCommonType();
                    data.setTCCHILDID(rowData.getString("data1"));
                    data.setTCCHILDNAME(rowData.getString("data2"));
                    data.setTCCHILDOrder(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("B")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TCommonType data = new TCommonType();
                    data.setTCCHILDID(rowData.getString("data1"));
                    data.setTCCHILDNAME(rowData.getString("data2"));
                    data.setTCCHILDOrder(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("C")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TFactory data = new TFactory();
                    data.setTid(rowData.getString("data1"));
                    data.setTfname(rowData.getString("data2"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        }else if(tableId.equals("D")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    // Four columns map in order: data1 to lpid, data2 to rtid, data3 to gjjid and
                    // data4 to gjjname.
                    TGJJTransfer data = new TGJJTransfer();
                    data.setLpid(rowData.getString("data1"));
                    data.setRtid(rowData.getString("data2"));
                    data.setGjjid(rowData.getString("data3"));
                    data.setGjjname(rowData.getString("data4"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        }else if(tableId.equals("E")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TLastWorkLeaveReason data = new TLastWorkLeaveReason();
                    data.setTLWLRId(rowData.getString("data1"));
                    data.setTLWLRName(rowData.getString("data2"));
                    data.setTLWLRank(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("F")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    // This table reads five columns, with FID taken from data4.
                    TLeaveMainType data = new TLeaveMainType();
                    data.setLMTID(rowData.getString("data1"));
                    data.setLMTName(rowData.getString("data2"));
                    data.setLMTDESC(rowData.getString("data3"));
                    data.setFID(rowData.getString("data4"));
                    data.setLMTRANKID(rowData.getString("data5"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        }else if(tableId.equals("G")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TLeaveReason data = new TLeaveReason();
                    data.setLRID(rowData.getString("data1"));
                    data.setLRName(rowData.getString("data2"));
                    data.setLRRank(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("H")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TLeaveSubType data = new TLeaveSubType();
                    // Here FID comes from data1 and LMTID from data2, unlike table F where FID is
                    // fourth, so column positions belong to each table code and are not shared
                    // across beans.
                    data.setFID(rowData.getString("data1"));
                    data.setLMTID(rowData.getString("data2"));
                    data.setLSTID(rowData.getString("data3"));
                    data.setLSTNAME(rowData.getString("data4"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        }else if(tableId.equals("I")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TLeaveTypeDetail data = new TLeaveTypeDetail();
                    data.setLRID(rowData.getString("data1"));
                    data.setLTDID(rowData.getString("data2"));
                    data.setLTDNAME(rowData.getString("data3"));
                    data.setLRANK(rowData.getString("data4"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("J")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TLegalperson data = new TLegalperson();
                    data.setLID(rowData.getString("data1"));
                    data.setLName(rowData.getString("data2"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        }else if(tableId.equals("K")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TMarriageStatus data = new TMarriageStatus();
                    data.setTMSId(rowData.getString("data1"));
                    data.setTMSName(rowData.getString("data2"));
                    data.setTMSRank(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("L")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    // 菜单引导数据不带入更新内容
                    new TMenuGuide();

                    // Entries for table L get only their change type, with no data object set as
                    // in every other branch. dispatch returns without any callback whenever
                    // getDataSupport gives null.
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("M")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TRelationToMe data = new TRelationToMe();
                    data.setTRTMID(rowData.getString("data1"));
                    data.setTRTMNAME(rowData.getString("data2"));
                    data.setTRTMRANK(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("N")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TResidenceType data = new TResidenceType();
                    data.setRTID(rowData.getString("data1"));
                    data.setRTName(rowData.getString("data2"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(tableId.equals("O")){
            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    CheckDbUpdate checkDbUpdate = new CheckDbUpdate();
                    JSONObject rowData = jsonArray.getJSONObject(i);
                    int executeype = rowData.getInt("UpdateType");
                    checkDbUpdate.setExecuteType(executeype);
                    TSBtransfer data = new TSBtransfer();
                    data.setLPID(rowData.getString("data1"));
                    data.setSBTID(rowData.getString("data2"));
                    data.setSBTNAME(rowData.getString("data3"));

                    checkDbUpdate.setDataSupport(data);
                    updates.add(checkDbUpdate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Rows keep their template order within the table, and no row is merged or deduplicated.
        return updates;
    }


    /***
     * 执行转储所有数据
     */
    public void executePending(){
        if(pendingUpdates != null ){
            if (pendingUpdates.size() > 0){
                // Each pass removes the head, so every entry is dispatched once and the queue ends
                // empty. Entries added while the loop runs are drained too.
                for (CheckDbUpdate update = pendingUpdates.poll(); update != null; update = pendingUpdates.poll()) {
                    LogUtils2.logDebug("checkExecutor ===  ====   ==  ");
                    // Dispatch runs on the calling thread, one entry at a time in queue order.
                    executor.dispatch(update);
                }

                // closeDatabase runs once after every queued entry has been dispatched. It
                // does not fire at all when nothing is queued.
                callback.closeDatabase();
            }
        }
    }

    /**
     * A non-static inner class, so it uses the outer callback. Routing has two levels: the execute
     * type picks the update or delete family, then the bean's runtime class picks the method. The
     * first matching instanceof wins, and a bean of any other class reaches no callback.
     */
    public class DbUpdateDispatcher implements UpdateExecutor{
            @Override
            public void dispatch(CheckDbUpdate checkDbUpdate){

                //1 debug
                //2 .判断 更新类型  增 删 改
                //3 加入到callback 回调中 实现数据库的更新操作
                org.litepal.crud.DataSupport data = checkDbUpdate.getDataSupport();
                System.out.println("================ "+String.valueOf(data));
                // An entry without a data object leaves here with no callback, but it has already
                // been removed from the queue.
                if (checkDbUpdate == null || data == null) return;
                switch (checkDbUpdate.getExecuteType()){
                    // Inserts share the update methods, so an insert and an update of the same row
                    // reach the same callback. For example, a TFactory row with type 1 or type 3
                    // both call updateFactory.
                    case TYPE_INSERT:
                        {
                            if(data instanceof TGJJTransfer){
                                callback.updateGjjTransfer(checkDbUpdate);
                            }else if(data instanceof TFactory){
                                callback.updateFactory(checkDbUpdate);
                            }else if(data instanceof TLeaveMainType){
                                callback.updateLeaveMainType(checkDbUpdate);
                            }else if(data instanceof TLeaveReason){
                                callback.updateLeaveReason(checkDbUpdate);
                            }else if(data instanceof TLeaveSubType ){
                                callback.updateLeaveSubType(checkDbUpdate);
                            }else if(data instanceof TLeaveTypeDetail  ){
                                callback.updateLeaveTypeDetail(checkDbUpdate);
                            }else if(data instanceof TSBtransfer){
                                callback.updateSbTransfer(checkDbUpdate);
                            }else if(data instanceof TRelationToMe){
                                callback.updateRelationToMe(checkDbUpdate);
                            }else if(data instanceof TNoticeInfo){
                                callback.updateNoticeInfo(checkDbUpdate);
                            }else if(data instanceof TResidenceType   ){
                                callback.updateResidenceType(checkDbUpdate);
                            }else if(data instanceof TMenuGuide   ){
                                callback.updateMenuGuide(checkDbUpdate);
                            }else if(data instanceof TLegalperson   ){
                                callback.updateLegalPerson(checkDbUpdate);
                            }else if(data instanceof TCommonType){
                                callback.updateCommonType(checkDbUpdate);
                            }else if(data instanceof TLastWorkLeaveReason){
                                callback.updateLastWorkLeaveReason(checkDbUpdate);
                            }else if(data instanceof TMarriageStatus){
                                callback.updateMarriageStatus(checkDbUpdate);
                            }
                        }
                        break;
                    // Type 2 calls the delete method matching the bean class, so for example a
                    // TMarriageStatus row goes to deleteMarriageStatus.
                    case TYPE_DELETE:{
                        if(data instanceof TGJJTransfer){
                            callback.deleteGjjTransfer(checkDbUpdate);
                        }else if(data instanceof TFactory){
                            callback.deleteFactory(checkDbUpdate);
                        }else if(data instanceof TLeaveMainType){
                            callback.deleteLeaveMainType(checkDbUpdate);
                        }else if(data instanceof TLeaveReason){
                            callback.deleteLeaveReason(checkDbUpdate);
                        }else if(data instanceof TLeaveSubType ){
                            callback.deleteLeaveSubType(checkDbUpdate);
                        }else if(data instanceof TLeaveTypeDetail  ){
                            callback.deleteLeaveTypeDetail(checkDbUpdate);
                        }else if(data instanceof TSBtransfer){
                            callback.deleteSbTransfer(checkDbUpdate);
                        }else if(data instanceof TRelationToMe){
                            callback.deleteRelationToMe(checkDbUpdate);
                        }else if(data instanceof TNoticeInfo){
                            callback.deleteNoticeInfo(checkDbUpdate);
                        }else if(data instanceof TResidenceType   ){
                            callback.deleteResidenceType(checkDbUpdate);
                        }else if(data instanceof TMenuGuide   ){
                            callback.deleteMenuGuide(checkDbUpdate);
                        }else if(data instanceof TLegalperson   ){
                            callback.deleteLegalPerson(checkDbUpdate);
                        }else if(data instanceof TCommonType){
                            callback.deleteCommonType(checkDbUpdate);
                        }else if(data instanceof TLastWorkLeaveReason){
                            callback.deleteLastWorkLeaveReason(checkDbUpdate);
                        }else if(data instanceof TMarriageStatus){
                            callback.deleteMarriageStatus(checkDbUpdate);
                        }

                    }
                    break;
                    case TYPE_UPDATE:
                        // Same class chain, in the same order, as the insert case.
                        if(data instanceof TGJJTransfer){
                            callback.updateGjjTransfer(checkDbUpdate);
                        }else if(data instanceof TFactory){
                            callback.updateFactory(checkDbUpdate);
                        }else if(data instanceof TLeaveMainType){
                            callback.updateLeaveMainType(checkDbUpdate);
                        }else if(data instanceof TLeaveReason){
                            callback.updateLeaveReason(checkDbUpdate);
                        }else if(data instanceof TLeaveSubType ){
                            callback.updateLeaveSubType(checkDbUpdate);
                        }else if(data instanceof TLeaveTypeDetail  ){
                            callback.updateLeaveTypeDetail(checkDbUpdate);
                        }else if(data instanceof TSBtransfer){
                            callback.updateSbTransfer(checkDbUpdate);
                        }else if(data instanceof TRelationToMe){
                            callback.updateRelationToMe(checkDbUpdate);
                        }else if(data instanceof TNoticeInfo){
                            callback.updateNoticeInfo(checkDbUpdate);
                        }else if(data instanceof TResidenceType   ){
                            callback.updateResidenceType(checkDbUpdate);
                        }else if(data instanceof TMenuGuide   ){
                            callback.updateMenuGuide(checkDbUpdate);
                        }else if(data instanceof TLegalperson   ){
                            callback.updateLegalPerson(checkDbUpdate);
                        }else if(data instanceof TCommonType){
                            callback.updateCommonType(checkDbUpdate);
                        }else if(data instanceof TLastWorkLeaveReason){
                            callback.updateLastWorkLeaveReason(checkDbUpdate);
                        }else if(data instanceof TMarriageStatus){
                            callback.updateMarriageStatus(checkDbUpdate);
                        }

                        break;
                    // Any other type, such as 0 or 4, is consumed from the queue without a
                    // database call.
                    default:
                        break;
                }
            }


    }

    public void setLastUpdateTime(String lastUpdateTime) {
        // Called by parseTableUpdates for each table element before its rows are read.
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns null until a table element with an UpdateDate has been parsed.
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
