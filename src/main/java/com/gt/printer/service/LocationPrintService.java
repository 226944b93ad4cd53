/*
 * An IntentService that takes one print job per intent: a DeviceBean saying how the printer is
 * connected, and a JSON string printStr. onHandleIntent picks a path by connect type. For "usb" it
 * first waits for mUsbReceiver to deliver the permission reply, then openUsbDevice finds a bulk
 * OUT endpoint and claims its interface. pushPrintData parses the JSON, builds EscCommand objects
 * for the scene id, and writes them over USB, a TCP socket, the PrinterV2 serial API, Bluetooth
 * RFCOMM or AidlUtil. Failure paths hand printStr back to FindPrinterListService.addPrintList, and
 * the static printFinish flag is set true when a job ends.
 */
package com.gt.printer.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gprinter.command.EscCommand;
import com.gt.baselib.utils.AidlUtil;
import com.gt.printer.bean.DeviceBean;
import com.gt.printer.printer.PrinterV2;
import com.gt.printer.service.printUtils.RepastPrintUtils;
import com.gt.printer.service.printUtils.YilianyunPrintUtils;
import com.gt.printer.utils.LogUtils;
import com.gt.printer.utils.Logger;
import com.gt.printer.utils.ToastUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 打印连接方式：
 * USB（有线）
 * 网络（局域网）
 * 魔盒自带（串口）
 * 蓝牙
 * pos自带
 */
public class LocationPrintService extends IntentService{

    /**
     * The standard Serial Port Profile UUID, used to open the RFCOMM socket in the "bluetooth"
     * branch.
     */
    public static final UUID SPP_UUID = UUID
            .fromString( "00001101-0000-1000-8000-00805F9B34FB" );

    private DeviceBean deviceBean;
    /**
     * USB相关
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Static and rebuilt in each onCreate; it fires the ACTION_USB_PERMISSION broadcast that
     * mUsbReceiver filters on.
     */
    private static PendingIntent mPermissionIntent;
    /**
     * The open connection to the claimed USB printer. openUsbDevice closes any earlier one before
     * replacing it, printUsbData writes through it, and onDestroy closes it.
     */
    private UsbDeviceConnection mConnection;
    /**
     * The bulk OUT endpoint chosen by openUsbDevice, which is the target of bulkTransfer in
     * printUsbData.
     */
    private UsbEndpoint mEndpointIntr;
    private String printStr;
    /**
     * Shared by all instances and read from outside through the static field. This class sets it
     * true on every end or failure path it handles and never sets it false.
     */
    public static boolean printFinish = true;
    /**
     * Paper code set by pushPrintData: 2 for "80", 3 for "70", and 1 for "58", for any other
     * value, or when the field is missing.
     */
    private    int type;
    UsbManager mUsbManager;
    /**
     * Recreated for each USB job and counted down once by mUsbReceiver, whether permission was
     * granted or denied.
     */
    private volatile CountDownLatch usbPermissionLatch;
    /**
     * Holds the granted device. It is cleared before each request and stays null on denial, which
     * onHandleIntent reads as "skip printing".
     */
    private volatile UsbDevice usbPermissionDevice;

    String IPADDRESS;
    private            Context      context;

    /**
     * Receives the reply to requestPermission and hands a granted device back to onHandleIntent,
     * which continues USB printing on its worker thread.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        // Runs on the main thread while onHandleIntent blocks its worker thread on
        // usbPermissionLatch.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals( action )) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra( UsbManager.EXTRA_DEVICE );

                    if (intent.getBooleanExtra( UsbManager.EXTRA_PERMISSION_GRANTED, false )) {
                        Logger.log( "", "同意授权，获得USB权限" );
                        // Written before countDown, so the worker sees the device once await
                        // returns.
                        usbPermissionDevice = device;
                    } else {
                        // 用户不同意USB使用
                        printFinish = true;
                        LogUtils.e( "不同意授权" );
                        ToastUtil.getInstance().showToast( "没有USB使用权限" );
                        Logger.log( "", "不同意授权，无法获得USB权限" );
                        // On denial the job is returned to FindPrinterListService so it is not
                        // lost.
                        if (FindPrinterListService.instance != null) {
                            FindPrinterListService.instance.addPrintList( printStr );
                        }

                    }
                    // The null check covers a permission broadcast that arrives when no USB job
                    // has created a latch.
                    if (usbPermissionLatch != null) {
                        usbPermissionLatch.countDown();
                    }
                }
            }
        }
    };

    public LocationPrintService() {
        // Names the worker thread; IntentService handles queued intents one at a time on it, which
        // is why the blocking await below only holds up later jobs.
        super( "LocationPrintService" );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The manager, permission intent and receiver are set up here so they exist before any
        // "usb" intent is handled.
        mUsbManager = (UsbManager) getSystemService( Context.USB_SERVICE );
        mPermissionIntent = PendingIntent.getBroadcast( this, 0, new Intent( ACTION_USB_PERMISSION ), 0 );
        IntentFilter filter = new IntentFilter( ACTION_USB_PERMISSION );
        registerReceiver( mUsbReceiver, filter );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand( intent, flags, startId );
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        /**
         * USB 有线 network 网络 usb1 魔盒自带的 bluetooth 蓝牙 usb2 pos自带的
         */
        deviceBean = intent.getParcelableExtra( "deviceBean" );
        printStr = intent.getStringExtra( "printStr" );
        // For the "network" type the IP, and for "bluetooth" the MAC, are passed to pushPrintData
        // through its mac parameter.
        String connectTyp = deviceBean.getConnectType();
        LogUtils.e( "connectTyp=" + connectTyp );
        try {
            if ("usb".equals( connectTyp )) {
                Logger.log( "", "usb打印" );
                UsbDevice     Udevice;
                Udevice = deviceBean.getUsbDevice();
                // Returns at once, so the worker thread waits for mUsbReceiver to record the
                // user's answer before the job continues here.
                usbPermissionDevice = null;
                // The latch is created before requestPermission, so a reply that comes back before
                // await is reached is still counted.
                usbPermissionLatch = new CountDownLatch( 1 );
                mUsbManager.requestPermission( Udevice, mPermissionIntent );
                // await has no timeout, so this job waits as long as the permission dialog takes.
                usbPermissionLatch.await();
                // A null device here means permission was denied; the receiver has already
                // requeued the job.
                if (usbPermissionDevice != null) {
                    openUsbDevice( usbPermissionDevice );
                }
            } else if ("network".equals( connectTyp )) {
                Logger.log( "", "局域网打印" );
                pushPrintData( "network", deviceBean.getIp(), printStr );
            } else if ("usb1".equals( connectTyp )) {
                Logger.log( "", "魔盒自带打印" );
                pushPrintData( "usb1", null, printStr );
            } else if ("bluetooth".equals( connectTyp )) {
                Logger.log( "", "蓝牙连接打印" );
                pushPrintData( "bluetooth", deviceBean.getMac(), printStr );
            } else if ("usb2".equals( connectTyp )) {
                Logger.log( "", "pos自带打印" );
                pushPrintData( "usb2", deviceBean.getMac(), printStr );
            } else {
                Logger.log( "", "未知连接方式" );
                LogUtils.e( "未知连接方式" );
                // An unknown connect type ends the job and returns printStr to
                // FindPrinterListService.
                printFinish = true;
                if (FindPrinterListService.instance != null) {
                    FindPrinterListService.instance.addPrintList( printStr );
                }
            }
        } catch (Exception e) {
            LogUtils.e( "数据解析出错" );
            Logger.log( "", printStr );
            Logger.log( "", "解析数据出错+" + Log.getStackTraceString( e ) );
            printFinish = true;
            e.printStackTrace();
        }

    }


    /**
     * Scans interfaces whose class is 7 (the USB printer class) or 255 (vendor-specific) for the
     * first bulk OUT endpoint. When a match is found, both loops break, leaving i below count and
     * usbInterface pointing at the matching interface. An interface of the right class with no
     * such endpoint does not stop the search.
     */
    private void openUsbDevice(UsbDevice device) {
        UsbInterface usbInterface = null;
        // 判断设备是否是打印设备
        UsbEndpoint usbEndpoint;
        int         count = device.getInterfaceCount();
        int i;
        for (i = 0; i < count; i++) {
            usbInterface = device.getInterface( i );
            if (usbInterface.getInterfaceClass() == 7 || usbInterface.getInterfaceClass() == 255) {
                int endCount = usbInterface.getEndpointCount();
                int j;
                for (j = 0; j < endCount; j++) {
                    usbEndpoint = usbInterface.getEndpoint( j );
                    if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT &&
                            usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        // 保存usb通信断点
                        mEndpointIntr = usbEndpoint;
                        break;
                    }
                }
                // j differs from endCount only when the inner loop broke on a match.
                if (j != endCount) {
                    // usb 设备找到打印接口
                    break;
                }
            }
        }
        // 找不到打印设备接口，返回
        if (i == count) {
            printFinish = true;
            LogUtils.e( "没有打印机接口" );
            Logger.log( "", "没有usb打印机接口" );
            if (FindPrinterListService.instance != null) {
                FindPrinterListService.instance.addPrintList( printStr );
            }
            return;
        }

        if (device != null) {
            // 创建通信链接
            if (mConnection != null) {
                mConnection.close();
                mConnection = null;
            }
            UsbDeviceConnection connection = mUsbManager.openDevice( device );
            // The force flag true lets claimInterface detach a kernel driver bound to the
            // interface if necessary.
            if (connection != null && connection.claimInterface( usbInterface, true )) {
                LogUtils.i( "打开成功！ " );
                Logger.log( "", "usb打开成功" );
                mConnection = connection;
                // 找到打印机接口，发送数据
                pushPrintData( "usb", null, printStr );
            } else {
                printFinish = true;
                LogUtils.e( "打开失败！ " );
                Logger.log( "", "usb打开失败" );
                mConnection = null;
                ToastUtil.getInstance().showToast( "USB串口打开失败" );
                if (FindPrinterListService.instance != null) {
                    FindPrinterListService.instance.addPrintList( printStr );
                }
            }
        }
    }


    /**
     * printStr is an outer JSON object whose "data" field is itself a JSON string, e.g.
     * {"data":"{\"printContent\":\"...\",\"useSceneId\":1}"}. printContent and useSceneId are
     * required; the other fields are optional with defaults. The method turns the scene id into a
     * list of EscCommand objects, then sends them by mode.
     */
    private void pushPrintData(String mode, String mac, String printStr) {
        int fontSize;
        try {
            JSONObject                   obj2 = new JSONObject( printStr );
            String                       jsonData = obj2.getString( "data" );
            JSONObject                   obj  = new JSONObject( jsonData );
            String                       printContent = obj.getString( "printContent" );
            int                          sceneId      = obj.getInt( "useSceneId" );

            // fontSize defaults to 1 when absent.
            if (obj.has( "fontSize" )) {
                fontSize = obj.getInt( "fontSize" );
            } else {
                fontSize = 1;
            }
            // e.g. paperSize "80" sets type 2, while "57" or a missing field falls back to 1.
            if (obj.has( "paperSize" )) {
                String paperSize = obj.getString( "paperSize" );
                if ("80".equals( paperSize )) {
                    type = 2;
                } else if ("58".equals( paperSize )) {
                    type = 1;
                } else if ("70".equals( paperSize )) {
                    type = 3;
                } else {
                    type = 1;
                }
            } else {
                type = 1;
            }


            List<EscCommand> escList = new ArrayList<>();
            Logger.log( "", "整理模板，模板id：" + sceneId );
            switch (sceneId) {
                case 1:// 正式小票（付款小票）
                    LogUtils.e( "2222" );
                    // Optional flags are ints where only 1 means true; absent or other values mean
                    // false.
                    int printUnit = 0;
                    if (obj.has( "printUnit" )) {
                        printUnit = obj.getInt( "printUnit" );
                    }
                    escList.add( RepastPrintUtils.consume( type, printContent, fontSize, 1 == printUnit ) );
                    break;
                case 3: // 外带
                    escList.add( RepastPrintUtils.takeOut( type, printContent, fontSize ) );
                    break;
                // Scene 4 adds nothing, so escList stays empty, no bytes are sent, and printFinish
                // is still set below.
                case 4:// 退菜
                    break;
                case 5:
                    // 缺菜单
                    escList.add( RepastPrintUtils.outOfStock( type, printContent, fontSize ) );
                    break;
                case 8:
                    // 预结单
                    printUnit = 0;
                    if (obj.has( "printUnit" )) {
                        printUnit = obj.getInt( "printUnit" );
                    }
                    int printPrice = 0;
                    if (obj.has( "printPrice" )) {
                        printPrice = obj.getInt( "printPrice" );
                    }
                    escList.add( RepastPrintUtils.expected( type, printContent, fontSize, 1 == printUnit, 1 == printPrice ) );
                    break;
                case 9:
                    //饿了么来单
                    escList.add( RepastPrintUtils.eleme( type, printContent, fontSize ) );
                    break;
                case 10:
                    //交班单
                    escList.add( RepastPrintUtils.handOrverTable( type, printContent, fontSize ) );
                    break;
                // paperWidth stays 40 unless paperSize ends with "70"; e.g. "80" or "40" gives 40,
                // and "70" gives 70.
                case 13://二维码
                    int paperWidth = 40;
                    if (obj.has( "paperSize" )) {
                        if (!TextUtils.isEmpty( obj.getString( "paperSize" ) )) {
                            if (!obj.getString( "paperSize" ).trim().endsWith( "40" )) {
                                if (obj.getString( "paperSize" ).trim().endsWith( "70" )) {
                                    paperWidth = 70;
                                }
                            }
                        }
                    }
                    escList.addAll( RepastPrintUtils.getAdhesiveReceipt( type, printContent, fontSize, paperWidth ) );
                    break;
                // printModelAll and printModel are read with getInt and are therefore required
                // here; a missing one throws JSONException, caught at the end of the method.
                case 2:// 后厨
                case 6: // 自助领取单
                case 7: // 检查单
                case 15:
                    int printModelAll = obj.getInt( "printModelAll" );
                    printUnit = 0;
                    if (obj.has( "printUnit" )) {
                        printUnit = obj.getInt( "printUnit" );
                    }
                    int printArea = 0;
                    if (obj.has( "printArea" )) {
                        printArea = obj.getInt( "printArea" );
                    }
                    printPrice = 0;
                    if (obj.has( "printPrice" )) {
                        printPrice = obj.getInt( "printPrice" );
                    }
                    new EscCommand();
                    // printModel 1 selects chefAll, which uses the unit, price and area flags. Any
                    // other value selects chefAll2, which uses the practice and area flags.
                    if (1 == obj.getInt( "printModel" )) {//点餐顺序打印
                        escList.addAll( RepastPrintUtils.chefAll( type, printContent, sceneId, printModelAll, fontSize, 1 == printUnit, 1 == printPrice, 1 == printArea ) );
                    } else {//做法归类
                        int printPractice = 0;
                        if (obj.has( "printPractice" )) {
                            printPractice = obj.getInt( "printPractice" );
                        }
                        escList.addAll( RepastPrintUtils.chefAll2( type, printContent, sceneId, printModelAll, fontSize, 1 == printPractice, 1 == printArea ) );
                    }
                    break;
                case 1000:// 测试
                    escList.addAll( RepastPrintUtils.testEsc( type, printContent, fontSize ) );
                    break;
                default:
                    // 易联云打印模板
                    try {
                        // nextValue returns a String for plain or quoted text, which is printed as
                        // one command. Anything else is parsed as a JSON array, and each element
                        // becomes its own EscCommand in order.
                        if (!(new JSONTokener( printContent ).nextValue() instanceof String)) {
                            JSONArray jsonArray = new JSONArray( printContent );
                            int       len       = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                String content = jsonArray.getString( i );
                                escList.add( YilianyunPrintUtils.print( content, type ) );
                            }
                        } else {
                            escList.add( YilianyunPrintUtils.print( printContent, type ) );
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.log( "", "报错" + Log.getStackTraceString( e ) );
                    }

                    break;
            }
            // size is captured once and is also read by the network thread below.
            int size = escList.size();
            switch (mode) {
                case "usb":
                    LogUtils.e( "进来usb打印" );
                    for (int i = 0; i < size; i++) {
                        EscCommand escCommand = escList.get( i );
                        LogUtils.e( "即将发送数据" );
                        // On the first failed transfer the job is requeued and the remaining
                        // commands are not sent.
                        if (!printUsbData( RepastPrintUtils.getByte( escCommand ) )) {
                            if (FindPrinterListService.instance != null) {
                                FindPrinterListService.instance.addPrintList( printStr );
                            }
                            break;
                        }
                        LogUtils.e( "发送完成..." );
                        // Jobs with more than 10 commands pause after each send: 2 s here, 1 s for
                        // network and 2.5 s for usb1. The bluetooth and usb2 branches do not
                        // pause.
                        if (size > 10) {
                            Thread.sleep( 2000 );
                        }
                    }
                    break;
                case "network":
                    // The socket work runs on its own thread, so this method goes on to set
                    // printFinish before sending ends. A failure there requeues the job but does
                    // not touch printFinish.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Socket socket = new Socket();
                            try {
                                // Connects to port 9100 with an 8 s connect timeout. An
                                // IOException from connect or write requeues the whole job.
                                SocketAddress socAddress = new InetSocketAddress( mac, 9100 );
                                socket.connect( socAddress, 8000 ); //建立连接
                                DataOutputStream os = new DataOutputStream( socket.getOutputStream() );
                                for (int i = 0; i < size; i++) {
                                    EscCommand escCommand = escList.get( i );
                                    os.write( RepastPrintUtils.getByte( escCommand ) );

                                    try {
                                        if (size > 10) {
                                            Thread.sleep( 1000 );
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                os.flush();
                                Logger.log( "", "局域网打印完成" );
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.getInstance().showToast( "打印失败" );
                                Logger.log( "", "局域网打印失败" );
                                LogUtils.e( Log.getStackTraceString( e ) );
                                if (FindPrinterListService.instance != null) {
                                    FindPrinterListService.instance.addPrintList( printStr );
                                }

                            } finally {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                    break;
                case "usb1":
                    for (int i = 0; i < size; i++) {
                        EscCommand escCommand = escList.get( i );

                        Vector<Byte> data       = escCommand.getCommand();
                        Byte[]       Bytes      = data.toArray( new Byte[data.size()] );
                        byte[]       sendDataBa = RepastPrintUtils.toPrimitives( Bytes );
                        // Sends through the shared PrinterV2 connection; the length passed is the
                        // full command size.
                        PrinterV2.getPrinterAPI().writeIO( sendDataBa, 0, Bytes.length, 2000 );
                        Logger.log( "", "魔盒打印完成" );
                        if (size > 10) {
                            Thread.sleep( 2500 );
                        }
                    }
                    break;
                case "bluetooth":
                    OutputStream os = null;
                    BluetoothSocket socket2 = null;
                    try {
                        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice  device    = mAdapter.getRemoteDevice( mac );
                        // Opens an RFCOMM socket using SPP_UUID. connect blocks until it succeeds
                        // or throws IOException, which requeues the job.
                        socket2   = device.createRfcommSocketToServiceRecord( SPP_UUID );
                        socket2.connect();
                        os = socket2.getOutputStream();
                        for (int i = 0; i < size; i++) {
                            EscCommand escCommand = escList.get( i );
                            Vector<Byte> data       = escCommand.getCommand();
                            Byte[]       Bytes      = data.toArray( new Byte[data.size()] );
                            byte[]       sendDataBa = RepastPrintUtils.toPrimitives( Bytes );

                            os.write(sendDataBa);
                        }
                        os.flush();
                    } catch (IOException e) {
                        // The whole job is requeued even if some commands were already written
                        // before the failure.
                        if (FindPrinterListService.instance != null) {
                            FindPrinterListService.instance.addPrintList( printStr );
                        }
                        e.printStackTrace();
                        LogUtils.e( Log.getStackTraceString( e ) );
                    } finally {
                        if (socket2 != null) {
                            try {
                                socket2.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                case "usb2":
                    for (int i = 0; i < size; i++) {
                        EscCommand escCommand = escList.get( i );
                        Vector<Byte> data       = escCommand.getCommand();
                        Byte[]       Bytes      = data.toArray( new Byte[data.size()] );
                        byte[]       sendDataBa = RepastPrintUtils.toPrimitives( Bytes );

                        // The usb2 branch sends through AidlUtil and does not use mac.
                        AidlUtil.getInstance().sendRawData( sendDataBa );
                    }
                    break;
            }

            // Reached after every mode, including network, whose thread may still be sending.
            printFinish = true;
            LogUtils.e( "令为true" );

        } catch (JSONException e) {
            printFinish = true;
            e.printStackTrace();
            ToastUtil.getInstance().showToast( "打印数据有误" );
            LogUtils.e( "解析出错" );
            LogUtils.e( Log.getStackTraceString( e ) );
            Logger.log( "", "打印数据解析出错" + Log.getStackTraceString( e ) );
        } catch (Exception e) {
            printFinish = true;
            ToastUtil.getInstance().showToast( "打印数据有误" );
            LogUtils.e( Log.getStackTraceString( e ) );
            Logger.log( "", "打印数据解析出错" + Log.getStackTraceString( e ) );

        }
    }

    /**
     * Synchronized on the service instance. It returns false when there is no connection (b stays
     * -1), when bulkTransfer returns a negative value within its 10 s timeout, or on any
     * exception. Otherwise b is the number of bytes sent and it returns true.
     */
    public boolean printUsbData(byte[] Content) {
        synchronized (this) {
            LogUtils.e( "进来发送的方法" );
            try {
                int b = -1;
                LogUtils.e( "mEndpointIntr=null?" + (mEndpointIntr == null) );
                LogUtils.e( "Content==null?" + (Content == null) );
                if (mConnection != null) {
                    LogUtils.e( "lulkTransfer这里" );
                    b = mConnection.bulkTransfer( mEndpointIntr, Content, Content.length, 10000 );
                }

                if (b < 0) {
                    LogUtils.i( "发送失败！ " + b );
                    Logger.log( "", "usb打印失败" );
                    LogUtils.e( "结束" );
                    return false;
                } else {
                    LogUtils.i( "发送" + b + "字节数据" );
                    Logger.log( "", "usb 打印成功" );
                    LogUtils.e( "结束" );
                    return true;
                }
            } catch (Exception e) {
                // 打印异常处理
                LogUtils.e( "报错..." );
                LogUtils.e( Log.getStackTraceString( e ) );
                Logger.log( "", "usb打印报错" + Log.getStackTraceString( e ) );
                return false;
            }

        }
    }



    /**
     * 生命周期方法
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown resets the shared flag, closes any USB connection, and unregisters the receiver
        // registered in onCreate.
        printFinish = true;
        stopSelf();
        if (mConnection != null) {
            mConnection.close();
        }

        if (mUsbReceiver != null) {
            unregisterReceiver( mUsbReceiver );
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; jobs arrive only as started intents.
        return null;
    }
}
