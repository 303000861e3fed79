/*
 * Decodes BLE packets from a device and mirrors the decoded values into the shared binding held in
 * BillingRouter.sharedInstance. parseHeader reads and validates the 8-byte header and, for data
 * type 1, stores sequence fields that parsePayload reads on the same or later calls. parsePayload
 * chooses its path from the data type in deviceState's device info: bit-field status decoding (0),
 * multi-frame text reassembly (1) or bit-field extended decoding (2). Each path starts from the
 * previously shared values and takes a new value mostly where the ValidityChecker approves it.
 * writeData and writeDeviceMode push local state into the shared binding, and resetState blanks it
 * once per writeData.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.security.InvalidParameterException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BleProtocolHandler {
    /**
     * Only 0 is accepted, so parseHeader rejects a header whose comType bits are nonzero.
     */
    public static final Set<Byte> validComTypes=Set.of((byte)0);
    public static final Set<Byte> validDataTypes=Set.of((byte)0,(byte)1,(byte)2);
    public static final Set<Byte> validDefFileNums=Set.of((byte)0,(byte)1,(byte)2);
    /**
     * bleNum is a signed byte, so raw values 0x80 to 0xFF read as negative and fail the lower
     * bound like 0 does.
     */
    public static final Byte minBleNum=(byte)1,maxBleNum=(byte)127;

    public Context context;
    public BooleanCallback frameTable;
    public BicycleMapBinding deviceState;
    /**
     * Holds the text frames received so far for one data-type-1 message; parsePayload allocates 8
     * slots and fills them in arrival order up to slotCount.
     */
    public FrameSlot[] frameSlots;
    public int slotCount;
    public boolean initialized;
    /**
     * sequenceType, currentType and sequenceIndex are written by parseHeader for data type 1.
     * firstFlag and secondFlag keep the comType of the frames that opened each of the two texts,
     * and a nonzero flag makes parsePayload call insertSeparators with it.
     */
    public byte firstFlag,secondFlag,sequenceType,currentType,previousType,sequenceIndex;
    /**
     * startIndex is the index of the first frame of the second text, and frameCount is the total
     * number of frames expected.
     */
    public int startIndex,frameCount;
    public long timestamp;
    /**
     * A null cleared counts as not cleared in resetState; writeData sets it to FALSE so the next
     * resetState runs again.
     */
    public Boolean cleared,active;
    public CacheHolder cacheHolder;
    /**
     * Indexed by comType: deviceTables describe data type 0 payloads, sendTables data type 2, and
     * receiveTables give the separator layout used by insertSeparators.
     */
    public BooleanCallback[] deviceTables,sendTables,receiveTables;
    public ValidityChecker validator;
    public BillingCallbackHub listener;

    /**
     * Decodes the bytes with Java's "UTF-16" charset (big-endian when there is no byte-order mark)
     * and cuts the text at the first 0x00 0x00 pair that starts on an even offset. For the bytes
     * 00 41 00 42 00 00 followed by zeros, the scan stops at i = 5, end = 2, and the result is
     * "AB".
     */
    public static String decodeTerminatedString(byte[] input){
        // 文字化けを起こす可能性は排除できない //
        int i;
        String str="";
        // 連続する0x00を終端とみなす //
        for(i = 1;i<input.length;i+=2){
            if(input[i]==0) {
                if (input[i - 1] == 0)break;
            }
        }
        // Converts the byte offset of the terminator to a character index; -1 means no terminator
        // was found and the whole decoded string is kept.
        int end=i>=input.length?-1:(i-1)/2;
        try {
            str = new String(input, "UTF-16");
            StringBuilder builder=new StringBuilder(str);
            if(end!=-1){
                // StringBuilder.delete clamps its end to the length, so for the 68-byte buffers
                // parsePayload passes, deleting from end to 68 - end removes everything after the
                // terminator.
                builder.delete(end,68-end);
                return builder.toString();
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Creates deviceState on first use, stores the mode in it, and then, under the instance lock,
     * points the shared binding's deviceMode at the same ModeHolder object, so later changes to
     * its value are seen through both bindings.
     */
    public final void writeDeviceMode(byte deviceMode){
        if(deviceState==null) {
            deviceState=new BicycleMapBinding();
        }
        ((ModeHolder)deviceState.deviceMode).value=deviceMode;
        synchronized (this) {
            final BicycleMapBinding prev1 = BillingRouter.sharedInstance;
            if (prev1 != null) {
                prev1.deviceMode = (ModeHolder)deviceState.deviceMode;
            } else {
                Log.e("ERROR", "writeDataForDevice : 書き込むメモリデータがNULLです");
            }
        }
    }

    /**
     * Inserts a comma after each field of the decoded text, using the FilterModel layout of
     * receiveTables[comType]. With field lengths 4 and 6 and text "ABCDEFGH", the first comma goes
     * at 2 ("AB,CDEFGH"), offset becomes 3, then the next goes at 3 + 3 = 6, giving "AB,CDE,FGH".
     */
    public final String insertSeparators(String values,byte comType){
        int i=0,offset=0;
        // 各項目の区切り位置にカンマを挿入する //
        while(true){
            FilterModel[] models=(FilterModel[])((StateDrawableTable)receiveTables[comType].layout).extra;
            // Reaching the end of the layout returns the text with all commas inserted.
            if(i>=models.length)return values;
            int length=((BitField)models[i].bitFields.get(0)).length;
            int index=length/2+offset;
            StringBuilder builder=new StringBuilder(values);
            // When the text is shorter than the next insertion point, the loop exits and the
            // method returns an empty string; an index equal to the length still inserts at the
            // end.
            if(builder.toString().length()<index)break;
            builder.insert(index, ",");
            values=builder.toString();
            offset=index+1;
            // i steps forward by the field length, not by one, so the next model read is the one
            // at that offset in the layout array.
            i+=length;
        }
        return "";
    }

    /**
     * Walks each condition group of frameTable's ConditionTable and compares device-info fields
     * with each condition's bounds. Inside a group the first failing condition stops the loop, so
     * a group matches only if all of its conditions do; an empty group leaves matched as it was
     * after the previous group (true before the first).
     */
    public final void checkCallbackConditions(){
        ConditionTable table=(ConditionTable)frameTable.conditionTable;
        int targetCount=table.count;
        List<Object> ret=new ArrayList<>();
        boolean matched=true;
        for (int j = 0;j < targetCount; j++) {
            ConditionGroup group=((ConditionGroup[])table.groups)[j];
            for(int m=0,l = group.conditions.size();m < l; m++){
                ParamCondition condition=(ParamCondition)group.conditions.get(m);
                // operatorによって比較方法を切り替える //
                int switchValue = condition.operator;
                long s=condition.value,value2=condition.upperValue;
                long paramID;
                DeviceInfo info=(DeviceInfo)this.deviceState.deviceInfo;
                // Each known parameter name selects one DeviceInfo field; an unknown or null name
                // compares the value 0.
                if(condition.paramName!=null){
                    switch(condition.paramName){
                        case "事業者種別":paramID=info.businessType;break;
                        case "会社コード":paramID=info.companyCode;break;
                        case "データ種別":paramID=info.dataType;break;
                        case "ビーコン装置識別番号":paramID=info.beaconId;break;
                        case "車系コード":paramID=info.seriesCode;break;
                        case "号車番号":paramID=info.carNumber;break;
                        case "編成番号":paramID=info.formationNumber;break;
                        default: paramID=0;
                    }
                }else{
                    Log.e("ERROR","isCallback : パラメータ名がNULLです");
                    paramID=0;
                }
                // Operators 1 to 5 compare against value; 6 to 9 test a range with the lower and
                // upper bound exclusive or inclusive. With operator 7, value 10 and upperValue 20,
                // paramID 10 matches and 20 does not; any other operator always matches.
                switch (switchValue) {
                    case 1: matched = paramID == s; break;
                    case 2: matched = paramID < s; break;
                    case 3: matched = paramID <= s; break;
                    case 4: matched = paramID > s; break;
                    case 5: matched = paramID >= s; break;
                    case 6: matched = s < paramID && paramID < value2; break;
                    case 7: matched = s <= paramID && paramID < value2; break;
                    case 8: matched = s < paramID && paramID <= value2; break;
                    case 9: matched = s <= paramID && paramID <= value2; break;
                    default: matched = true; break;
                }
                if(!matched)break;
            }
            if(matched)Objects.requireNonNull(listener);
        }
    }

    /**
     * Decodes one packet's payload into deviceState and returns 0 when new values were stored, or
     * 1 when a text message is still incomplete, a frame was rejected, or the data type is
     * unknown.
     */
    public final int parsePayload(byte comType, byte[] receivedData){
        ValidityChecker validator=this.validator;
        // The branch is chosen by the data type already stored in deviceState's device info, not
        // by a header argument.
        byte type=((DeviceInfo)deviceState.deviceInfo).dataType;
        if(type!=0){
            if(type==1){
                final byte[] frameBuffer=new byte[17],channels=new byte[68],channels2=new byte[68];
                final String[] notations=new String[0x2],notationValues=new String[0x2];
                Arrays.fill(frameBuffer,(byte)0);
                Arrays.fill(channels,(byte)0);
                Arrays.fill(channels2,(byte)0);
                Arrays.fill(notations,"");
                Arrays.fill(notationValues,"");
                String[]prevState=new String[0x2];
                Arrays.fill(prevState,"");
                // prevState starts from the shared texts, so a text the validator rejects keeps
                // its last shared value.
                BicycleMapBinding shared=BillingRouter.sharedInstance;
                if(shared!=null){
                    String[] texts=(String[])((MultiCallback2)shared.textData).texts;
                    if(texts!=null)System.arraycopy(texts,0,prevState,0,0x2);
                }
                // Moving from a frame with currentType 2 or 3 to one with 0 discards any partly
                // gathered message.
                if ((previousType==2||previousType==3)&&currentType==0)initialized =false;
                previousType=currentType;

                // Starting a message clears all 8 slots and the counters; initialized stays true
                // across calls until the message completes or a frame is rejected.
                if (!initialized){
                    initialized =true;
                    if (frameSlots != null){
                        frameSlots = null;
                    }
                    frameSlots = new FrameSlot[8];
                    for (int i = 0;i < frameSlots.length;i++){
                        FrameSlot slot=new FrameSlot();
                        slot.index=0;slot.data=new byte[17];

                        Arrays.fill(slot.data,(byte)0);
                        this.frameSlots[i] = slot;
                    }
                    this.frameCount = 0;
                    this.startIndex = 0;
                    this.slotCount = 0;
                    firstFlag=0;secondFlag=0;
                }

                // A frame whose currentType is 1 or 3 fixes the total: sequenceIndex 5 means 6
                // frames are expected.
                if (currentType==0x01||currentType==0x03){
                    this.frameCount=sequenceIndex+1;}

                // A frame with sequenceType 1 or 3 opens a text: at index 0 the first, at any
                // later index the second, whose start it records.
                if(sequenceType==0x01||sequenceType==0x03){
                    if(sequenceIndex!=0) {
                        this.startIndex = sequenceIndex;
                        secondFlag=comType;
                    }
                    else {
                        firstFlag=comType;
                    }
                }

                // 同じ連番のフレームを受信済みなら格納しない //
                int j = 0;
                // A frame whose sequenceIndex is already stored is ignored, so resent frames are
                // not counted twice.
                while (j < this.slotCount && this.frameSlots[j].index != this.sequenceIndex){
                    j++;
                }
                if (j >= this.slotCount) {
                    // More than 8 distinct frames, or a packet shorter than 22 bytes, drops the
                    // message and resets for the next one.
                    if (this.slotCount >= this.frameSlots.length
                            || receivedData.length < 5 + frameBuffer.length) {
                        initialized =false;
                        return 1;
                    }
                    // The 17 data bytes follow a 5-byte prefix; frameBuffer is a new array on each
                    // call, so each slot keeps its own copy.
                    for(int i=5;i<22;i++) {
                        frameBuffer[i - 5] = (byte) (receivedData[i] & 0xFF);
                    }
                    this.frameSlots[this.slotCount].index = this.sequenceIndex;
                    this.frameSlots[this.slotCount].data = frameBuffer;
                    this.slotCount++;
                }

                // The message is decoded only once the stored frame count equals frameCount; until
                // a frame with currentType 1 or 3 sets it, frameCount may not match.
                if (this.slotCount == this.frameCount) {
                    // Arrays.sort on objects uses FrameSlot's natural ordering, so FrameSlot must
                    // be Comparable.
                    Arrays.sort(this.frameSlots, 0, this.frameCount);
                    // With no second text announced, all frames belong to the first text and the
                    // second text stays empty.
                    if (this.startIndex == 0){
                        this.startIndex = this.frameCount;
                        notationValues[1] = "";
                    }
                    // Each text holds at most 4 frames of 17 bytes (68). With 6 frames and
                    // startIndex 2, frames 0 to 1 fill 34 bytes of the first buffer and frames 2
                    // to 5 fill all 68 bytes of the second.
                    if (this.startIndex > this.frameCount
                            || frameBuffer.length * this.startIndex > channels.length
                            || frameBuffer.length * (this.frameCount - this.startIndex) > channels2.length) {
                        initialized =false;
                        return 1;
                    }
                    for (int i = 0; i < this.startIndex; i++) {
                        byte[] slotData=this.frameSlots[i].data;
                        System.arraycopy(slotData, 0, channels, slotData.length * i, slotData.length);
                    }
                    notations[0]=decodeTerminatedString(channels);
                    if(firstFlag!=0){
                        notations[0]=insertSeparators(notations[0],firstFlag);
                    }
                    notationValues[0] = notations[0];

                    if(this.startIndex!=0){
                        int count=0;
                        for (int i = this.startIndex; i < this.frameCount; i++) {
                            byte[] slotData=this.frameSlots[i].data;
                            System.arraycopy(slotData, 0, channels2, slotData.length * count, slotData.length);
                            count++;
                        }
                        notations[1]=decodeTerminatedString(channels2);
                        if(secondFlag!=0){
                            notations[1]=insertSeparators(notations[1],secondFlag);
                        }
                        notationValues[1] = notations[1];
                    }

                    MultiCallback2 prev=(MultiCallback2)deviceState.textData;
                    Objects.requireNonNull(validator);
                    // A text replaces the previous one only when the validator approves it for
                    // data type 1 and that text's position.
                    for(int i = 0;i<2;i++){
                        if(prevState[i]!=notationValues[i]&&validator.isValid((byte) 1, i)) {
                            prevState[i] = notationValues[i];
                        }
                    }
                    prev.texts = prevState;
                    // Clearing initialized makes the next frame start a new message.
                    initialized =false;
                    return 0;
                }
                return 1;
            }
            if(type==2){
                // Data type 2 reads one payload byte per FilterModel from offset 5 and splits it
                // into bit fields described by sendTables[comType].
                StateDrawableTable table=(StateDrawableTable)sendTables[comType].layout;
                int v0=((FilterModel[])table.extra).length;
                int len=table.size;
                byte[]values2=new byte[len];
                String[]values1=new String[len];
                byte[]storage=new byte[len];
                Arrays.fill(storage,(byte)0);
                BicycleMapBinding shared=BillingRouter.sharedInstance;
                if(shared!=null){
                    byte[] prevValues=((DataBuffer)shared.extendedData).values;
                    if(prevValues!=null)System.arraycopy(prevValues,0,storage,0,len);
                }
                int index=0;
                for (int i=0;i<v0;i++) {
                    FilterModel model=((FilterModel[])((StateDrawableTable)sendTables[comType].layout).extra)[i];
                    for (int k=0,l=model.bitFields.size();k<l;k++){
                        BitField field=(BitField)model.bitFields.get(k);
                        // Each bit field is (byte AND mask) shifted right by shift: mask 0xF0 and
                        // shift 4 turn 0xA5 into 0x0A. The output arrays have table.size entries,
                        // so the total bit-field count must not exceed it.
                        values2[index]=(byte)((receivedData[i+5]&field.mask)>>field.shift);
                        values1[index]=field.name;
                        index++;
                    }
                }
                DataBuffer b0=(DataBuffer)deviceState.extendedData;
                b0.names=new String[len];b0.values=new byte[len];
                Arrays.fill(b0.names,"");Arrays.fill(b0.values,(byte)0);
                DataBuffer b1=(DataBuffer)deviceState.extendedData;
                Objects.requireNonNull(validator);
                for(int k=0;k<len;k++){
                    if(storage[k]!=values2[k]&&validator.isValid((byte)2, k)) {
                        storage[k]=values2[k];
                    }
                }
                // names and values stay parallel: entry k of each describes the same bit field.
                b1.names=values1;b1.values=storage;
                return 0;
            }
            return 1;
        }
        // Data type 0 decodes status bits the same way, reading one byte per FilterModel from
        // offset 8 of the packet.
        StateDrawableTable table=(StateDrawableTable)deviceTables[comType].layout;
        int v1=((FilterModel[])table.extra).length;
        int len2=table.size;
        byte[]values9=new byte[len2];
        String[]values8=new String[len2];
        byte[]storage2=new byte[len2];
        Arrays.fill(storage2,(byte)0);
        BicycleMapBinding shared=BillingRouter.sharedInstance;
        if(shared!=null){
            byte[] prevValues=((DataBuffer)shared.statusData).values;
            // Starting from the shared values means any entry that is not accepted below keeps its
            // previous value.
            if(prevValues!=null)System.arraycopy(prevValues,0,storage2,0,len2);
        }
        int index2=0;
        for (int i=0;i<v1;i++) {
            FilterModel model=((FilterModel[])((StateDrawableTable)deviceTables[comType].layout).extra)[i];
            for (int k=0,l1=model.bitFields.size();k<l1;k++){
                BitField field=(BitField)model.bitFields.get(k);
                values9[index2]=(byte)((receivedData[i+8]&field.mask)>>field.shift);
                values8[index2]=field.name;
                index2++;
            }
        }
        DataBuffer b0=(DataBuffer)deviceState.statusData;
        b0.names=new String[len2];b0.values=new byte[len2];
        Arrays.fill(b0.names,"");Arrays.fill(b0.values,(byte)0);
        DataBuffer b2=(DataBuffer)deviceState.statusData;
        Objects.requireNonNull(validator);
        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss.SSS"));
        // prev and yrV keep the old and new values of the last "キロ程" entry; the three indexes stay
        // -1 until the matching entries are seen.
        int prev=0,yrV=0,indexOfPEstart=-0x1,indexOfPEend=-0x1,indexOfSHopen=-0x1;
        for(int k=0;k<len2;k++){
            switch(values8[k]){
                // Two-byte big-endian value (bytes 0x01 0x2C give 300). A change is only recorded
                // here; it is written later in the "山側ドア開" case. k skips the low byte.
                case "キロ程": {
                    int low=k+1;
                    prev=((storage2[k]&0xff)<<0x8)+(storage2[low]&0xff);
                    yrV=((values9[k]&0xff)<<0x8)+(values9[low]&0xff);
                    if(prev!=yrV&&validator.isValid((byte)0, k)){
                        indexOfPEstart=k;
                        indexOfPEend=low;
                    }
                    k=low;
                    break;
                }
                // Two-byte value, replaced as a pair when it changed and the validator approves
                // its first index.
                case "現在駅コード": {
                    int low=k+1;
                    int valueJ=((storage2[k]&0xff)<<0x8)+(storage2[low]&0xff);
                    int valueL=((values9[k]&0xff)<<0x8)+(values9[low]&0xff);
                    if(valueJ!=valueL&&validator.isValid((byte)0, k)){
                        storage2[k]=values9[k];
                        storage2[low]=values9[low];
                    }
                    k=low;
                    break;
                }
                // The index is remembered for the later door check even when the value does not
                // change.
                case "海側ドア開":
                    if(storage2[k] != values9[k]&&validator.isValid((byte)0, k)) {
                        storage2[k] = values9[k];
                    }
                    indexOfSHopen=k;
                    break;
                case "次駅コード": {
                    int low=k+1;
                    int valueF=((storage2[k]&0xff)<<0x8)+(storage2[low]&0xff);
                    int valueH=((values9[k]&0xff)<<0x8)+(values9[low]&0xff);
                    if(valueF!=valueH&&validator.isValid((byte)0, k)){
                        storage2[k]=values9[k];
                        storage2[low]=values9[low];
                    }
                    k=low;
                    break;
                }
                // Changes without the validator, only along allowed transitions: from 0, 8 or 9 to
                // anything; from 1 to 3 to 4, 5, 8 or 9; from 4 or 5 to 6 to 9; from 6 or 7 to 1,
                // 2, 3, 8 or 9. From 2, a move to 4 is accepted and a move to 6 is not; other
                // current values never change.
                case "案内種別": {
                    // These locals shadow the currentType field set by parseHeader.
                    byte currentType=storage2[k],targetType=values9[k];
                    if(currentType!=targetType) {
                        Boolean isUpdated = false;
                        // 許可された案内種別の遷移のみ反映する //
                        if (
                                currentType == 0 || currentType == 8 || currentType == 9
                        ){
                            isUpdated = true;
                        } else if (
                                currentType == 1 || currentType == 2 || currentType == 3
                        ){
                            if (targetType == 4 || targetType == 5 ||
                                    targetType == 8 || targetType == 9)
                                isUpdated = true;
                        } else if (
                                currentType == 4 || currentType == 5
                        ){
                            if(targetType == 6 || targetType == 7 ||
                                    targetType == 8 || targetType == 9)
                                isUpdated = true;
                        } else if (
                                currentType == 6 || currentType == 7
                        ){
                            if (
                                    targetType == 1 || targetType == 2 || targetType == 3 ||
                                            targetType == 8 || targetType == 9
                            ) isUpdated = true;
                        }
                        if(isUpdated)storage2[k]=values9[k];
                    }
                    break;
                }
                // The recorded "キロ程" change is applied here only if its entry and "海側ドア開" come
                // earlier in the layout.
                case "山側ドア開":
                    if(storage2[k] != values9[k]&&validator.isValid((byte)0, k)) {
                        storage2[k] = values9[k];
                    }
                    if(prev!=yrV&&indexOfSHopen!=-1&&k!=-1&&indexOfPEstart!=-1&&indexOfPEend!=-1) {
                        byte seaDoor=values9[indexOfSHopen],mountainDoor=values9[k];
                        Boolean isUpdated=false;
                        // 山側ドア状態 or 海側ドア状態が開状態 //
                        if(seaDoor!=1&&mountainDoor!=1){
                            if (prev < yrV) isUpdated = true;
                        }else if(yrV==0){
                            isUpdated=true;
                        }
                        if (isUpdated) {
                            storage2[indexOfPEstart] = values9[indexOfPEstart];
                            storage2[indexOfPEend] = values9[indexOfPEend];
                        }
                    }
                    break;
                case "進行方向":
                    if(storage2[k] != values9[k]&&validator.isValid((byte)0, k)) {
                        storage2[k] = values9[k];
                    }
                    break;
                default:
                    if(storage2[k] != values9[k]&&validator.isValid((byte)0, k)) {
                        storage2[k] = values9[k];
                    }break;
            }
        }
        // deviceState's status buffer ends with the layout names and the merged values.
        b2.names=values8;b2.values=storage2;
        return 0;
    }

    /**
     * Blanks the shared binding once, then skips until writeData sets cleared to FALSE again.
     * Device-info fields become 0, the two texts a single space each, and the status and extended
     * buffers keep their lengths but hold spaces and zeros. cleared is set even when there is no
     * shared binding.
     */
    public final void resetState(){
        if(!Boolean.TRUE.equals(cleared)) {
            synchronized (this) {
                String [] nulls=new String[2];
                Arrays.fill(nulls," ");
                BicycleMapBinding shared = BillingRouter.sharedInstance;
                if (shared != null) {
                    DeviceInfo prev0 = (DeviceInfo) shared.deviceInfo;
                    prev0.dataType=0;
                    prev0.businessType=0;
                    prev0.formationNumber=0;
                    prev0.beaconId=0;
                    prev0.companyCode=0;
                    prev0.seriesCode=0;
                    prev0.carNumber=0;
                    ((MultiCallback2) shared.textData).texts = nulls;
                    ((ModeHolder) shared.primaryMode).value = 0;
                    String[] prev1 = ((DataBuffer) shared.statusData).names;
                    if(prev1 !=null){
                        String [] nulls2=new String[prev1.length];
                        byte[] nulls3=new byte[prev1.length];
                        Arrays.fill(nulls2," ");
                        Arrays.fill(nulls3,(byte)0);
                        shared = BillingRouter.sharedInstance;
                        DataBuffer status = (DataBuffer) shared.statusData;
                        status.names=nulls2;status.values=nulls3;
                    }
                    String[] prev2 = ((DataBuffer) shared.extendedData).names;
                    if(prev2 !=null){
                        String [] nulls2=new String[prev2.length];
                        byte[] nulls3=new byte[prev2.length];
                        Arrays.fill(nulls2," ");
                        Arrays.fill(nulls3,(byte)0);
                        DataBuffer extended = (DataBuffer) BillingRouter.sharedInstance.extendedData;
                        extended.names=nulls2;extended.values=nulls3;
                    }
                }
                this.cleared=Boolean.TRUE;
            }
            ((HashMap) this.cacheHolder.entries).clear();
            this.active=Boolean.FALSE;
        }
    }

    /**
     * Reads an 8-byte header. Byte 0 has the new-header flag in bit 7 and the data type in bits 0
     * to 2; byte 1 has defFileNum in bits 0 to 2. Bytes 4 and 5 are the big-endian packet size,
     * byte 6 the BLE number, and bytes 2, 3 and 7 are kept as-is. Shorter input throws
     * ArrayIndexOutOfBoundsException.
     */
    public final PacketHeader parseHeader(byte[] inputData) {
        PacketHeader headerInformation;
        final byte defFileNum, dataType, bleNum,extraByte1,extraByte2,extraByte3;
        byte comType=0;
        final int packetSize;
        int rawByte=0,isNewHeader = inputData[0] & 0x80;
        int dataV1 = inputData[0] & 0x07;
        dataType = (byte)dataV1;

        int dataV2 = inputData[1] & 0x07;
        defFileNum=(byte)dataV2;
        extraByte1 = (byte)(inputData[2]&0xff);
        extraByte2 = (byte)(inputData[3]&0xff);

        // Bytes 0x01 0x2C give packetSize 300.
        packetSize = ((inputData[4]&0xff)<<8) + (inputData[5]&0xff);

        bleNum = (byte)(inputData[6]&0xff);
        extraByte3 = (byte)(inputData[7]&0xff);

        byte comTypeFlag=0;

        // Data types 0 and 2 take comType from bits 3 to 5; data type 1 leaves it 0, and types 3
        // to 7 are rejected below.
        switch (dataType) {
            case 0x00:
                rawByte = inputData[0] & 0x38;
                comTypeFlag = (byte)(rawByte >> 3);
                comType=comTypeFlag;
                break;
            case 0x01:
                // For 0xE9 and 0x2A: sequenceType 1, currentType 3, sequenceIndex 5. These fields
                // are written before validation, so a header rejected below has still changed
                // them.
                rawByte = inputData[0] & 0x18;sequenceType=(byte) (rawByte>>3);
                rawByte = inputData[0] & 0x60;currentType=(byte) (rawByte>>5);
                rawByte = inputData[1] & 0xf8;sequenceIndex = (byte)(rawByte>>3);
                break;
            case 0x02:
                rawByte = inputData[0] & 0x38;
                comTypeFlag = (byte)(rawByte >> 3);
                comType=comTypeFlag;
                break;
        }

        // The checks throw InvalidParameterException in this order, so the first failing field
        // decides the message.
        if (isNewHeader == 0){
            throw new InvalidParameterException("Unsupported isNewHeader flag ");}

        if (!validComTypes.contains(comType)){
            throw new InvalidParameterException("Unsupported comType");}

        if (!validDataTypes.contains(dataType)){
            throw new InvalidParameterException("Unsupported dataType");}

        if (!validDefFileNums.contains(defFileNum)){
            throw new InvalidParameterException("Unsupported defFileNum");}

        if(bleNum<minBleNum||maxBleNum<bleNum){
            throw new InvalidParameterException("Unsupported bleNum " + bleNum);}

        headerInformation=new PacketHeader();
        headerInformation.defFileNum = defFileNum;
        headerInformation.dataType = dataType;
        headerInformation.comType = comType;
        headerInformation.packetSize = packetSize;
        headerInformation.bleNum = bleNum;
        headerInformation.extraByte1 = extraByte1;
        headerInformation.extraByte2 = extraByte2;
        headerInformation.extraByte3 = extraByte3;

        return headerInformation;
    }

    /**
     * Copies the device info and primary mode into the shared binding, plus only the buffer that
     * matches the data type (0 status, 1 text, 2 extended). Returns 0 on success and 3 when there
     * is no shared binding; a successful write lets the next resetState run.
     */
    public final synchronized int writeData(BicycleMapBinding data) {
        BicycleMapBinding shared = BillingRouter.sharedInstance;
        int result;
        if (shared != null) {
            shared.deviceInfo = (DeviceInfo) data.deviceInfo;
            shared.primaryMode = (ModeHolder) data.primaryMode;
            byte type = ((DeviceInfo) data.deviceInfo).dataType;
            if (type == 0) {
                shared.statusData = (DataBuffer) data.statusData;
            } else if (type == 1) {
                shared.textData = (MultiCallback2) data.textData;
            } else if (type == 2) {
                shared.extendedData = (DataBuffer) data.extendedData;
            }
            this.cleared = Boolean.FALSE;
            result = 0;
        } else {
            Log.e("ERROR", "writeData : 書き込むメモリデータがNULLです");
            result = 3;
        }
        return result;
    }
}
