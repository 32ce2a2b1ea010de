/*
 * Builds message IDs that are unique within a process and stores incoming chat messages in the
 * local FinalDb database. A message whose msgId is already stored is skipped. nextID joins a
 * random five-character prefix, chosen once per class load, with a counter. IDs from one run
 * therefore share the prefix and differ only by count.
 */
package com.velvinex.beidouchongdriver.utils;

import android.content.Context;
import android.database.DatabaseUtils;

import com.velvinex.beidouchongdriver.model.ChatMsg;
import com.velvinex.beidouchongdriver.model.DbImMessage;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalDb;

public class MsgHelper {

    /**
     * Drawn once when the class loads, for example "aB3x9-". After a restart the counter begins at
     * 0 again, so IDs from separate runs differ only if their prefixes differ.
     */
    private static String sIDPrefix = randomString(5) + "-";
    private static long id = 0;

    /**
     * synchronized so that concurrent callers never read the same counter value. The first call
     * returns the prefix followed by "0", the next the prefix followed by "1".
     */
    public synchronized static String nextID() {
        return sIDPrefix + (id++);
    }

    /**
     * 随机新字符串（包含大小写字母、数字）
     * @param len 字符串长度
     * @return String
     */
    private static String randomString(int len) {
        if (len < 1)
            return null;
        Random rand = new Random();
        StringBuilder buffer = new StringBuilder();
        String chars;
        chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        // Digits appear twice in the 72-character alphabet, so each digit is drawn twice as often
        // as any single letter.
        chars += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < len; i++) {
            buffer.append(chars.charAt(rand.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    public static void SaveP2PHistory(Context context,ChatMsg chatMsg){
        FinalDb db = FinalDb.create(context, "beidouchongdriver",true);
        // The msgId is escaped as a quoted SQL literal before it goes into the where clause. This
        // lookup is the only duplicate check before saving.
        List<DbImMessage> sameIdMessages = db.findAllByWhere(DbImMessage.class, String.format("msgId = %s", DatabaseUtils.sqlEscapeString(String.valueOf(chatMsg.getMsg().getMsgId()))));
        if( sameIdMessages == null || sameIdMessages.size() == 0 )
        {//不存在，则保存
            DbImMessage dbmsg = new DbImMessage();
            dbmsg.setBizType(chatMsg.getBizType());
            dbmsg.setFromAccount(chatMsg.getFromAccount());
            dbmsg.setFromNickname(chatMsg.getMsg().getFromNickname());
            dbmsg.setMsgId(chatMsg.getMsg().getMsgId());
            dbmsg.setTimestamp(chatMsg.getMsg().getTimestamp());
            dbmsg.setToAccount(chatMsg.getToAccount());
            dbmsg.setVersion(chatMsg.getMsg().getVersion());
            // The payload bytes are decoded with the platform default charset.
            dbmsg.setPayload(new String(chatMsg.getMsg().getPayload()));
            db.save(dbmsg);
        }
    }
}
