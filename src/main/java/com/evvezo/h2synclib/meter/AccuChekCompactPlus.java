/*
 * Runs a cable sync session with an Accu-Chek Compact Plus meter, from meter identity through
 * stored glucose records. startSyncMeter first picks one of two command sets by cableType and
 * resets the link. It then queries, in fixed order, model, serial, date, time, unit and record
 * count, retrying each step and stopping with switchOff plus status 5/160 on final failure.
 * syncRecordData then posts readTask. In onRecordResponse, each stored record is requested by
 * index and passed to parseRecord until recordTotalNum is reached or an old record appears. The
 * steps share pendingCount, retryCount, meterId, model and the command fields.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AccuChekCompactPlus extends CableMeterSync {
	
    /**
     * Rebuilt by buildRequest for every record index before it is sent.
     */
    char[] recordRequest;
	    
    /**
     * Model text from the first query, later prefixed onto the serial string by parseWithModel.
     */
    String model;
    
    char[] header = new char[]{0x80,0x03};
    
    /**
     * Single byte sent right after initUart; cable type 0x12 overwrites it with 0xFF, and it stays
     * that way for this instance.
     */
    byte[] resetFrame = new byte[]{(byte) 0xE8};
    
    boolean checked = false;

    /**
     * Reset to maxRetries before each step, and loops run while it is at least zero, so each step
     * gets maxRetries+1 attempts.
     */
    int retryCount;
    int recordTotalNum;
    int pollCurrentIndex;
       
    /**
     * Default field separator, replaced by selectProtocol according to cableType and used by
     * extractFrame and buildRequest.
     */
    char separator =0x09;

    char startMark = 0x02;

    char endMark = 0x04;

    /**
     * Empty, so Arrays.copyOfRange in buildRequest returns an all-zero array of the requested
     * length.
     */
    char[] template =new char[]{}; 
    
    /**
     * The active command fields stay null until selectProtocol points them at the default or
     * protocol set.
     */
    char[] initCommand;

    char[] defaultInit =new char[]{}; 
	
	char[] dataCommand;

    char[] defaultDataCommand =new char[]{};
    
	char[] modelCommand;

    char[] defaultModelCommand =new char[]{};
   
    char[] snCommand;

    char[] defaultSnCommand =new char[]{};
    
    char[] dateCommand;

    char[] defaultDateCommand =new char[]{};
    
    char[] timeCommand;

    char[] defaultTimeCommand =new char[]{};
    
    char[] unitCommand;

    char[] defaultUnitCommand =new char[]{};
    
    char[] recordCountCommand;

    char[] defaultRecordCountCommand =new char[]{};
      
    char[] triggerCommand;

    char[] defaultTriggerCommand =new char[]{0x06};
    
    char[] endCommand;

    char[] defaultEndCommand =new char[]{};
    
    /**
     * The protocol set is used for cable types 0x1a and 0x1b; the default set is used for all
     * others.
     */
    char[] protocolInit =new char[]{};
	
	char[] protocolDataCommand =new char[]{0x49,0x0D};

    char[] protocolModelCommand =new char[]{};
    
    char[] protocolSnCommand =new char[]{};
    
    char[] protocolDateCommand =new char[]{};
    
    char[] protocolTimeCommand =new char[]{};
    
    char[] protocolUnitCommand =new char[]{};
    
    char[] protocolRecordCountCommand =new char[]{0x60,0x0D};
          
    char[] protocolTriggerCommand =new char[]{0x06};

    char[] protocolEndCommand =new char[]{0x1D,0x0D};
    
    final Runnable startTask = new AltSyncStartTask(this);
    
    final Runnable readTask = new TimeoutTask(this);
    
    protected Handler handler = new MessageHandler(this);
                
    public AccuChekCompactPlus(Context context, int meterPort) {
        super(context, meterPort);
        logger.info("Control", "OTG MS_ACCUCHEK_CompactPlus create, id=["+meterPort+"]");       
        // Routes USB manager messages to this meter's MessageHandler.
        usbManager.handler=handler;
        pollLimit=400;
        retryLimit=1;       
    }  
        
    @Override
    protected void startMeterSync() {			
        timeoutHandler.postDelayed(startTask,5);
    } 
    
    protected void startSyncMeter() throws InterruptedException{
        byte[] meter_char;
        logger.info("Control", "OTG ACCUCHEK_CompactPlus StartSyncMeter");  
        // Must run first, because every later request reads the command fields, separator and
        // endMark it sets.
        selectProtocol();
        initUart(header);
        if(cableType==0x12)
            resetFrame[0] = (byte) 0xFF;
        sendData(resetFrame, 1);        
        // If the meter never answers the init command, the sync ends before any query is made.
        if(waitForMeterInit()==false)
        {
            switchOff();
            sendCommandWithParam(5, 160);
            return;
        }
        retryCount=maxRetries;
        // With maxRetries 2, the model query is tried at most three times, with a re-init between
        // attempts.
        while(retryCount >= 0)
        {      
            pendingCount=packBytes(11,cableType);            
            meter_char=requestData(pendingCount, modelCommand);
            meterType=model=parseString(meter_char);
            if(meterType!=null)
            {
                break;
            }
            logger.error("", "METHOD_MODEL fail");
            if((retryCount <= 0) || (waitForMeterInit()==false))
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            retryCount--;
        }
        retryCount=maxRetries;
        while(retryCount >= 0)
        {               
            pendingCount=packBytes(12,cableType);
            meter_char=requestData(pendingCount, snCommand);
            // The serial is stored as model followed by the reply text, so a null reply here fails
            // the step.
            deviceModel=parseWithModel(meter_char);
            if(deviceModel!=null)
            {
                break;
            }
            logger.error("", "METHOD_SN fail");
            if(retryCount <= 0)
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            // Unlike the other steps, the init result is ignored here and the loop retries anyway.
            waitForMeterInit();
            retryCount--;
        } 
        retryCount=maxRetries;
        while(retryCount >= 0)
        {               
            pendingCount=packBytes(13,cableType);
            meter_char=requestData(pendingCount, dateCommand);
            meterId=parseDate(meter_char);
            // The date step needs the 11-character form "20YY-MM-DD " built by parseDate.
            if((meterId!=null)&&(meterId.length()==11))
                break;
            logger.error("", "METHOD_DATE fail");
            if((retryCount <= 0) || (waitForMeterInit()==false))
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            retryCount--;
        }
        retryCount=maxRetries;
        while(retryCount >= 0)
        {               
            pendingCount=packBytes(14,cableType);
            meter_char=requestData(pendingCount, timeCommand);
            // Keeps the 11-character date and appends "HH:MM:SS +0000" (14 characters), so a good
            // reply gives exactly 25 characters.
            meterId=meterId.substring(0, 11)+parseTime(meter_char);
            if((meterId!=null)&&(meterId.length()==25))
                break;
            logger.error("", "METHOD_TIME fail");
            if((retryCount <= 0) || (waitForMeterInit()==false))
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            retryCount--;
        }
        retryCount=maxRetries;        
        while(retryCount >= 0)
        {               
            pendingCount=packBytes(3,cableType);
            meter_char=requestData(pendingCount, unitCommand);
            if(parseUnit(meter_char))
                break;
            logger.error("", "METHOD_UNIT fail");
            if((retryCount <= 0) || (waitForMeterInit()==false))
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            retryCount--;  
        } 
        retryCount=maxRetries;        
        while(retryCount >= 0)
        {               
            // Cleared before each attempt so a failed parse cannot leave an old count behind.
            recordTotalNum=0;
            pendingCount=packBytes(1,cableType);
            meter_char=requestData(pendingCount, recordCountCommand);
            if(parseRecordCount(meter_char))
               break;
            logger.error("", "METHOD_NROFRECORD fail");
            if((retryCount <= 0) || (waitForMeterInit()==false))
            {
                switchOff();
                sendCommandWithParam(5, 160);
                return;
            }
            retryCount--;  
        }       
        // Reached only after all six queries succeed.
        sendCommand(2);     
    }        
    
    @Override
    public void syncRecordData() {
        logger.info("Control","MS_ACCUCHEK_CompactPlus SyncRecordData");
        logger.info("Control","LastRecordDataTime:"+lastSyncTime);
        // Record indices start at 1 and run up to recordTotalNum inclusive.
        pollCurrentIndex=1; 
        pendingCount=packBytes(2,cableType);
        retryCount=maxRetries;       
        timeoutHandler.postDelayed(readTask, 1);
    }    
    
    public void onRecordResponse()
    {
        try 
        {   
            buildRequest(pollCurrentIndex);
            byte[] meter_char=requestData(pendingCount,recordRequest);
			switch (parseRecord(meter_char))
            {
                case success:   
                    retryCount=maxRetries;
                    pendingCount=packBytes(2,cableType);
                    pollCurrentIndex++;
                    // With recordTotalNum 3, indices 1, 2 and 3 are requested; after index 3 the
                    // counter becomes 4 and the end sequence runs.
                    if(recordTotalNum>=pollCurrentIndex)
                        timeoutHandler.postDelayed(readTask, 1);
                    else
                    {
                        sendEndCommand();
                        switchOff();
                        sendCommandWithComment(6, 195,"TimeOut:"+errorCount+",TriggerFailCount:"+timeoutCount+",MaxTriggerResponse:"+maxPollCount);
                        sendCommand(4);
                    }
                    break;
                case error:
                    // Post-decrement compares first. Starting from 2, the third consecutive error
                    // ends the sync; a success resets the counter.
                    if((retryCount-- <= 0) || (waitForMeterInit()==false))
                    {
                        switchOff();
                        sendCommandWithParam(5, 160);
                        break;
                    }
                    pendingCount=packBytes(2,cableType);
                    errorCount++;
                    logger.error("", "Record data wrong, retry :"+retryCount);
                    sendCommandWithComment(6, 195,"Record data wrong, retry :"+retryCount);
                    timeoutHandler.postDelayed(readTask, 1);
                    break;
                // parseRecord returns end on the first record older than the last sync, so later
                // records are not requested.
                case end:
                    sendEndCommand();
                    switchOff();
                    sendCommandWithComment(6, 195,"TimeOut:"+errorCount+",TriggerFailCount:"+timeoutCount+",MaxTriggerResponse:"+maxPollCount);
                    sendCommand(4);
                    break;
            }
         } 
         catch (InterruptedException e) {
             e.printStackTrace();
         }
    }
   
    private boolean waitForMeterInit() throws InterruptedException {
        // Returns true on the first reply whose second byte is not 0x15, and false after
        // maxRetries attempts, or at once if maxRetries is 0.
        for(int i=0;i < maxRetries;i++)
        {
        	pendingCount=packBytes(0,cableType);
        	byte[] meter_char=requestData(pendingCount, initCommand);
        	if(meter_char!=null)
        	{
                // A 0x15 in the second byte is treated as a refusal: it is logged and the loop
                // waits one second before retrying.
                if(meter_char[1] == 0x15)
                {
                    logger.error("", "MeterInit get NAK");
                    sendCommandWithComment(6, 195,"MeterInit get NAK");
                    Thread.sleep(1000);
                }
                else
                return true;
        	}
            else
            {
            	logger.error("", "MeterInit Timeout");
                Thread.sleep(1500);
            }
        }
        return false;
    }
    
    /**
     * Sends the active end command; its reply is not checked.
     */
    private void sendEndCommand() throws InterruptedException {      
        pendingCount=packBytes(9,cableType);
        requestData(pendingCount,endCommand);
    }  
    
    /**
     * Only cable types 0x1a and 0x1b get the protocol commands, a space separator and end mark
     * 0x06; others get tab and 0x04.
     */
    private void selectProtocol()
    {
        switch(cableType)
        {
            case 0x1a:
            case 0x1b:
                initCommand=protocolInit;
                dataCommand=protocolDataCommand;
                modelCommand=protocolModelCommand;
                snCommand=protocolSnCommand;
                dateCommand=protocolDateCommand;
                timeCommand=protocolTimeCommand;                
                unitCommand=protocolUnitCommand;
                recordCountCommand=protocolRecordCountCommand;                
                triggerCommand=protocolTriggerCommand;
                endCommand=protocolEndCommand;              
                separator=0x20;
                endMark=0x06;
                break;
            default:
                initCommand=defaultInit;
                dataCommand=defaultDataCommand;
                modelCommand=defaultModelCommand;
                snCommand=defaultSnCommand;
                dateCommand=defaultDateCommand;
                timeCommand=defaultTimeCommand;                
                unitCommand=defaultUnitCommand;
                recordCountCommand=defaultRecordCountCommand;                
                triggerCommand=defaultTriggerCommand;
                endCommand=defaultEndCommand; 
                separator=0x09;
                endMark=0x04;
                break;
        }
    }
    
    /**
     * Used only for record replies. It returns the bytes between the start mark and the last 0x04
     * byte, or null if the frame shape is wrong.
     */
    private byte[] extractFrame(byte[] bytearr) {     
    	int i = 0;
        int j;
        byte[] parseData=null;
        // Frames shorter than 13 bytes are rejected, and the start mark must be within the first 7
        // bytes.
        if((bytearr==null)||(bytearr.length<13))
            return parseData;
        for(i=0;(i<7)&&(bytearr[i] != startMark);i++);
        if(i==7)
            return parseData;
        // Scans backward for 0x04; if none is found after the start mark, j reaches i and null is
        // returned.
        for(j=bytearr.length-1;(bytearr[j] != 0x04)&&(j>i);j--);
        if(i >= j)
            return parseData;
		switch(cableType)
		{
            case 0x1a:
            case 0x1b:
                parseData = Arrays.copyOfRange(bytearr, i+1, j);
                break;
            default:
                // For default cables, tab bytes must sit at fixed offsets from the start mark and
                // three bytes before the end; the kept slice drops those outer fields.
                if(((bytearr[i+3]==0x09)&&(bytearr[i+7]==0x09))
                        &&(bytearr[i+12]==0x09)&&(bytearr[i+19]==0x09)&&(bytearr[j-3]==0x09))
				{
                    parseData = Arrays.copyOfRange(bytearr, i+4, j-3);
				}
               	break;
		}
        return parseData;
	}
    
    /**
     * Same start and end search as extractFrame, but it ends at the current endMark and is used
     * for every identity and count reply.
     */
    private byte[] extractPayload(byte[] bytearr) {     
        int i = 0;
        int j,k;
        byte[] parseData=null;
        if((bytearr==null)||(bytearr.length<13))
            return parseData;
        for(i=0;(i<7)&&(bytearr[i] != startMark);i++);
        if(i==7)
            return parseData;
        for(j=bytearr.length-1;(bytearr[j] != endMark)&&(j>i);j--);
        if(i >= j)
            return parseData;
        switch(cableType)
        {
            case 0x1a:
            case 0x1b:
                // two ASCII digits after the start mark give the payload length
                k = (bytearr[i+1]-0x30)*10+(bytearr[i+2]-0x30);
                // For digits '1' and '2', k is 12 and bytes i+3 through i+14 are kept.
                parseData = Arrays.copyOfRange(bytearr, i+3, i+3+k);
                break;
            default:
                if((bytearr[i+3]==0x09)&&(bytearr[j-3]==0x09))
                {
                    parseData = Arrays.copyOfRange(bytearr, i+4, j-3);
                }
                break;
        }
        return parseData;
    }

    String parseString(byte[] bytearr){
        String convedStr = null;   
        byte[] parseData=extractPayload(bytearr);
        if(parseData!=null)
        {
            try {
				convedStr = new String(parseData,"UTF-8");
				 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return convedStr;
    }
    
	String parseWithModel(byte[] bytearr){
        String convedStr = null;   
        byte[] parseData=extractPayload(bytearr);
        if(parseData!=null)
        {
            try {
				convedStr = new String(parseData,"UTF-8"); 			
				// A null model becomes the text "null" in front of the serial, because string
				// concatenation is used.
				convedStr = model+convedStr;
				logger.info("", convedStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return convedStr;
    }
	    
    String parseDate(byte[] bytearr){
        String convedStr = null;   
        String tempstr;
        byte[] parseData=extractPayload(bytearr);
        if(parseData!=null)
        {
            try {
				tempstr=new String(parseData,"UTF-8");
				// A payload "YYMMDD" becomes "20YY-MM-DD " with a trailing space that the time
				// step relies on.
				convedStr="20"+tempstr.substring(0, 2)+"-"+tempstr.substring(2, 4)+"-"+tempstr.substring(4)+" ";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return convedStr;
    }

    String parseTime(byte[] bytearr){
        String convedStr = null;   
        String tempstr;
        byte[] parseData=extractPayload(bytearr);
        if(parseData!=null)
        {
            try {
				tempstr=new String(parseData,"UTF-8");
				// A payload "HHMMSS" becomes "HH:MM:SS +0000"; the offset is always written as
				// +0000.
				convedStr=tempstr.substring(0, 2)+":"+tempstr.substring(2, 4)+":"+tempstr.substring(4)+" +0000";
				logger.info("","DateTime:"+convedStr);				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return convedStr;
    }
	
	boolean parseUnit(byte[] bytearr){
        byte[] parseData=extractPayload(bytearr);
        byte[] udata={};
        if(parseData!=null)
        {
            dataBits=1; 
			// An empty payload sets dataBits 0; any other extracted payload sets dataBits 1, and
			// both cases count as success.
			if(Arrays.equals(udata,parseData))
            {
                logger.info("","");
                dataBits=0;
            }
            else
            	logger.info("","Unit:mmol");
            return true;
        }
        return false;
    }
	
	/**
	 * For val 12, i is 2 and the array is [0, sep, '1', '2', sep, '1', '2', 0x0D, 0x06]; position
	 * 0 stays zero from template.
	 */
	void buildRequest(int val){
		char[] character=String.valueOf(val).toCharArray();
		int i=character.length;
		recordRequest = Arrays.copyOfRange(template,0,i*2+5); 
		System.arraycopy(character, 0, recordRequest, 2, i);
		System.arraycopy(character, 0, recordRequest, i+3, i);
		recordRequest[i+2] = separator;
		recordRequest[1] = separator;
		recordRequest[i*2+3] = 0x0D;
		recordRequest[i*2+4] = 0x06;
	}
		
    boolean parseRecordCount(byte[] bytearr){
        String convedStr = null;
        byte[] parseData=extractPayload(bytearr);
        if(parseData!=null)
        { 
            recordTotalNum=0;
            try {
				convedStr=new String(parseData,"UTF-8");
				// Only an all-digit payload is accepted, and it is then parsed as the total.
				if(isDigits(convedStr,0,convedStr.length()))
				{
					recordTotalNum=Integer.valueOf(convedStr);
					logger.info("Control","RecordTotalNum = " + recordTotalNum);
					sendCommandWithComment(6, 195, "TotalNum = " + recordTotalNum); 
					capRecordCount();
					return true;
				}  
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return false;
    }
	/**
	 * Cable type 0x1b polls at most 50 records; a reported 120 becomes 50.
	 */
	void capRecordCount()
	{
		switch(cableType)
        {
            case 0x1b:
				if(recordTotalNum > 50)
					recordTotalNum = 50;			
				break;
			default:
				break;
		}
	}
    /**
     * Classifies one record reply as success (new, skipped or future-dated record), error (bad
     * frame, so retry) or end (old record reached).
     */
    SyncStatus parseRecord(byte[] bytearr) {
        String convedStr="";
		byte[] parseData;
        parseData=extractFrame(bytearr);
        if(parseData==null)
        {
            return SyncStatus.error;
        }
        try {
        	convedStr=new String(parseData,"UTF-8"); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return SyncStatus.error;
		}
        switch(cableType)
        {
            case 0x1a:
            case 0x1b:
                // Protocol records must be exactly 22 characters long.
                if(parseData.length!=22)
                    return SyncStatus.error;
				// Records without the expected three-byte prefix are reported with 6/193 and
				// skipped as success, so polling moves to the next index.
				if((parseData[0]!=0x31)||(parseData[1]!=0x32)||(parseData[2]!=0x30))
				{
					sendCommandWithParam(6, 193);
                    logger.info("", "skip data..");
					return SyncStatus.success;
				}
				if(!isDigits(convedStr, 0, 20))
                    return SyncStatus.error;
                // Characters 3 to 5 hold the glucose value; 6 to 15 hold hour, minute, day, month
                // and two-digit year, in that order.
                float glucose=Integer.valueOf(convedStr.substring(3, 6));
                String time = "20"+convedStr.substring(14, 16)+"-"+convedStr.substring(12, 14)
                                        +"-"+convedStr.substring(10, 12)+" "+convedStr.substring(6, 8)+":"+convedStr.substring(8, 10)+":00 +0000";
                RecordStatus result = classifyRecord(time);
                if(result == RecordStatus.NewRecord)
                {                  
					// A '2' at character 16 marks a control-solution reading, which is reported
					// but not sent as a record; a '1' at 19 adds status 'R'.
					if(convedStr.substring(16, 17).equals("2"))
					{
						sendCommandWithParam(6, 196);
						logger.info("", "ControlSolution..");
					}
                    else if(convedStr.substring(19, 20).equals("1"))
						sendRecordWithStatus(32,time, glucose, 0 , 'R');
					else
						sendRecord(32,time, glucose, 0);                 
                }
                else if(result == RecordStatus.OverSystemTime)
                {
                    logger.info("","RecordTimeOver:"+time);
                    sendCommandWithComment(6, 197,time);
                }                            
                // Records from the future are reported and then skipped as success; only an old
                // record stops polling.
                return ((result == RecordStatus.OldRecord)?SyncStatus.end:SyncStatus.success);
            default:
                // Default-cable records need 23 characters: glucose at 0 to 2, HHMM at 4 to 7, and
                // YYMMDD at 9 to 14.
                if(parseData.length<23)
                    return SyncStatus.error;                
                if(((!convedStr.substring(0, 3).matches("\\d+"))||(!convedStr.substring(4, 8).matches("\\d+")))
                    ||(!convedStr.substring(9, 15).matches("\\d+")))
                {   
                    return SyncStatus.error;
                }
                glucose=Integer.valueOf(convedStr.substring(0, 3));                
                time = "20"+convedStr.substring(9, 11)+"-"+convedStr.substring(11, 13)
                                        +"-"+convedStr.substring(13, 15)+" "+convedStr.substring(4, 6)+":"+convedStr.substring(6, 8)+":00 +0000";
				if(time.length()!=25)
                    return SyncStatus.error;
                result = classifyRecord(time);
                if(result == RecordStatus.NewRecord)
                {                  
					// An '8' at character 20 or a non-'0' at 22 marks control solution; a '4' at
					// 20 sends the record with status 'D'.
					if((convedStr.substring(20, 21).equals("8"))||(!convedStr.substring(22, 23).equals("0")))
                    {
                        sendCommandWithParam(6, 196);
						logger.info("", "ControlSolution..");
                    }
					else if(convedStr.substring(20, 21).equals("4"))
						sendRecordWithStatus(32,time, glucose, 0,'D');
					else
						sendRecord(32,time, glucose, 0);                 
                }
                else if(result == RecordStatus.OverSystemTime)
                {
                    logger.info("","RecordTimeOver:"+time);
                    sendCommandWithComment(6, 197,time);
                }
                return ((result == RecordStatus.OldRecord)?SyncStatus.end:SyncStatus.success);
        }
    }
}
