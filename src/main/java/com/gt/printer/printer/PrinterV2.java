/*
 * Keeps one shared serial connection to a printer and offers static helpers that write to it.
 * getPrinterAPI builds the connection on first use, taking the tty device name from execCMD, and
 * every write helper goes through that shared instance. printDataByte, appendNewLine and
 * printHello write bytes straight away. addSetCharcterSize only appends bytes to an EscCommand,
 * and printEscCommand later unpacks that command into a primitive array and sends it.
 */
package com.gt.printer.printer;

import com.gprinter.command.EscCommand;
import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.SerialAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * @Intro :V2升级版的api
 */
public class PrinterV2 {

    /**
     * Private, so the class is used only through its static members.
     */
    private PrinterV2() {

    }
    /**
     * USB串口，串口通行对象
     */
    private static volatile PrinterAPI printerAPI;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock let
     * only one thread build and connect the API. printerAPI is assigned only after connect
     * returns, so if connect throws, the field stays null and the next call tries again.
     */
    public static PrinterAPI getPrinterAPI() {
        if (printerAPI == null) {
            synchronized (PrinterAPI.class) {
                if (printerAPI == null) {
                    // 串口打印机驱动，必要操作
                    PrinterAPI api = new PrinterAPI();

                    // Yields a name such as "ttyUSB1", either matched in the listing or the
                    // fallback, which is joined to "/dev/" below and opened at 9600 baud.
                    String s = execCMD("ls -l /sys/class/tty/");


                    // 创建串口输入输出流对象
                    SerialAPI serialAPI = new SerialAPI( new File( "/dev/" + s ), 9600, 0 );
                    // 链接
                    api.connect( serialAPI );
                    printerAPI = api;
                }
            }
        }

        return printerAPI;
    }

    /**
     * Runs cmd and scans its output line by line for a fixed device path fragment. On the first
     * matching line it returns the seven characters starting at "ttyUSB", e.g. "ttyUSB0". Any
     * exception, or reaching the end with no match, yields "ttyUSB1".
     */
    public static String execCMD(String cmd) {
        StringBuilder output = new StringBuilder ();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime ().exec ( cmd );
            reader = new BufferedReader (
                    new InputStreamReader ( process.getInputStream () ) );
            String line = "";
            while ((line = reader.readLine ()) != null) {
                output.append ( line + "\n" );
                if (line.indexOf ( "/devices/101c0000.usb/usb1/1-1/1-1.1/1-1.1.4/1-1.1.4:1.0/" ) > -1) {
                    int start = line.indexOf ( "ttyUSB" );
                    // Needs more than seven characters from start so that substring(start, start +
                    // 7) stays inside the line.
                    if (line.length () > start + 7) {
                        String usbStr = line.substring ( start, start + 7 );
                        return usbStr;
                    }

                }
            }
        } catch (Exception e) {
            return "ttyUSB1";
        } finally {
            if (reader != null) {
                try {
                    reader.close ();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy ();
            }
        }


        return "ttyUSB1";
    }


    /**
     * 写入数据
     *
     * @param sendData
     */
    public static void printDataByte(byte[] sendData) {
        // Null or empty arrays are skipped without calling getPrinterAPI, so they never trigger
        // the first connection.
        if (sendData != null && sendData.length > 0) {
            getPrinterAPI().writeIO( sendData, 0, sendData.length, 2000 );
        }
    }


    /**
     * 换行 打印空行
     */
    public static void appendNewLine(int count) {
        // Each requested line is a space plus a newline. A count of zero or less leaves the buffer
        // empty, and the length check below then sends nothing.
        StringBuffer sbSendBuffer = new StringBuffer();

        for (int i = 0; i < count; i++) {
            sbSendBuffer.append( " \n" );
        }
        try {
            // cp936 is the Windows code page for simplified Chinese, the same family as the GBK
            // used in printHello.
            byte[] bytes = sbSendBuffer.toString().getBytes( "cp936" );
            if (bytes != null && bytes.length > 0) {
                getPrinterAPI().writeIO( bytes, 0, bytes.length, 2000 );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向打印机写入数据
     */

    public static void printHello() {
        try {
            // 核心代码，设置对齐方式
            byte[] bytes = new byte[]{0x1b, 97, 1};
            getPrinterAPI().writeIO( bytes, 0, bytes.length, 2000 );
            // 打印内容，并转换编码
            getPrinterAPI().printString( new String( "你好1111" ), "GBK" );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unboxes element by element into a new array of the same length; a null element would throw
     * NullPointerException on unboxing.
     */
    static byte[] toPrimitives(Byte[] oBytes) {
        byte[] bytes = new byte[oBytes.length];
        for (int i = 0; i < oBytes.length; i++) {
            bytes[i] = oBytes[i];
        }
        return bytes;
    }

    /**
     * 发送EscCommand指令
     */
    public static void printEscCommand(EscCommand escCommand) {
        // Copies the command's bytes into a Byte array and unboxes them. The length passed to
        // writeIO equals the element count, so the whole command is written.
        Byte[] bytes = escCommand.getCommand().toArray( new Byte[escCommand.getCommand().size()] );
        getPrinterAPI().writeIO( toPrimitives( bytes ), 0, escCommand.getCommand().toArray().length, 2000 );

    }


    /**
     * 设置字体显示倍高和倍宽
     *
     * @param escCommand
     * @param size       0x11(二倍高二倍宽)  0x00（默认）
     */
    public static void addSetCharcterSize(EscCommand escCommand, int size) {
        // Starts from a fixed three-byte sequence and replaces the last byte with size cast to a
        // byte, e.g. 0x11 as the javadoc shows. The bytes are only appended to the command;
        // nothing is sent until printEscCommand.
        byte[] bytes;
        // 双高双宽
        bytes = new byte[]{0x1D, 0x21, 0x00};
        bytes[2] = (byte) size;
        for (int i = 0; i < bytes.length; i++) {
            escCommand.getCommand().add( bytes[i] );
        }
    }

}
