/*
 * Persists a phone number, its verification key and a verified flag in one file. The record is
 * encoded with DataOutputStream and passed through a ByteCipher keyed with the device ID bytes.
 * save writes the record and load decodes it into the fields. verify and reset first clear the
 * fields, then call load and report the result, so a missing or unreadable file leaves the fields
 * cleared.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 手机验证信息 保存类，主要用来保存手机号验证信息，保存的信息被加密
 */
public class PhoneNumberStore {

    /**
     * Holds what load last read from the file, not what verify was last given; it is null until a
     * load succeeds.
     */
    private String phoneNumber;
    private  Boolean verified  = false;
    private String verifyKey;

    private Context context;

    private ByteCipher cipher;

    public PhoneNumberStore(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The device ID bytes key the cipher that both save and load use; a fixed string replaces
        // a null ID.
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = "861999008959836";
        }

        cipher = new ByteCipher(deviceId.getBytes());

        this.context = context;

    }

    public Boolean verify (String phoneNumber, String verifyKey ){
        // Null or empty input returns false without touching the stored fields or the file.
        if (null == phoneNumber || "".equals(phoneNumber) || null == verifyKey || "".equals(verifyKey) ){
            return false;
        }
        verified = false;

        this.phoneNumber = null;
        this.verifyKey = null;

        load();
        // 只有号码和验证码都与已保存的一致才算通过
        verified = false;

        if (null != this.phoneNumber && phoneNumber.equals(this.phoneNumber) && null != this.verifyKey && verifyKey.equals(this.verifyKey)) {
            verified = true;

            // A match rewrites the file with verified set to true.
            save(phoneNumber, verifyKey, verified);
        }
        return verified;
    }


    public String getPhoneNumber(){
        return phoneNumber;
    }


    /**
     * Nothing is written if either string is null. The record is two writeUTF strings followed by
     * one boolean, transformed in place by the cipher with mode true; load uses mode false.
     */
    public void save(String phoneNumber, String verifyKey, Boolean verified) {
        if (null != phoneNumber && null != verifyKey) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            OutputStream outputStream = null;
            // Any exception while serializing, transforming or writing is swallowed, so callers
            // get no sign that saving failed.
            try {

                    dataOutputStream.writeUTF(phoneNumber);
                    dataOutputStream.writeUTF(verifyKey);
                    dataOutputStream.writeBoolean(verified);

                    byte[] bytes = byteArrayOutputStream.toByteArray();

                    cipher.transform(bytes, 0, bytes.length, true);

                    outputStream = FileStore.openOutput(context, "wt_phone_num_verify.dat");
                    DataOutputStream fileOutputStream = new DataOutputStream(outputStream);
                    fileOutputStream.write(bytes);

            } catch (Exception e) {
                // 保存失败时忽略
            }  finally {
                try {
                    if (null != outputStream) {
                        outputStream.close();
                    }
                    if(byteArrayOutputStream != null ) {
                        byteArrayOutputStream.close();
                    }
                    if (null != dataOutputStream){
                        dataOutputStream.close();
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


        }
    }


    public void load() {
        InputStream inputStream;

        try {
            // A failure to open the file is handled like a missing file, and the fields are left
            // unchanged.
            inputStream = FileStore.openInput(context,
                    "wt_phone_num_verify.dat");
        } catch (Exception e) {
            e.printStackTrace();
            inputStream = null;
        }

        byte[] bytes = null;

        try {
            if (inputStream == null) {
                return;
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int b;

            // Buffers the whole file first, because the cipher is then reversed over the complete
            // array in one call.
            while ((b = inputStream.read()) != -1) {
                byteArrayOutputStream.write(b);
            }

            bytes = byteArrayOutputStream.toByteArray();

            cipher.transform(bytes, 0, bytes.length, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != bytes) {
            try{
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

                // Fields are read in the order save wrote them. A truncated record stops at the
                // first failed read, and the fields already read keep their new values.
                phoneNumber = dataInputStream.readUTF();
                verifyKey = dataInputStream.readUTF();
                verified = dataInputStream.readBoolean();

                dataInputStream.close();
                byteArrayInputStream.close();
            } catch(Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Clears the fields and reloads them, returning the stored verified flag, or false if nothing
     * could be loaded.
     */
    public Boolean reset(){
        verified = false;
        phoneNumber = null;
        verifyKey = null;

        load();


        return  verified;
    }


    public Boolean isSaved(){
        // Checks only that the file exists, not that its contents decode.
        Boolean isSaved = FileStore.exists("wt_phone_num_verify.dat");

        return  isSaved;
    }

}
