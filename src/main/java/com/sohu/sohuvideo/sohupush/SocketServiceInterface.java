/*
 * Defines the Binder interface another component uses to drive the push socket: connect,
 * disconnect, status queries, sending messages, events and packets, and session sync and delete
 * requests. SocketInterfaceStub is the receiving side: a service subclasses it, and onTransact
 * unpacks each numbered transaction code from the Parcel and calls the matching method.
 * SocketInterfaceProxy is the sending side and writes arguments in exactly the order onTransact
 * reads them, so the two halves must change together. asInterface picks between them, returning
 * the local object in-process and a proxy otherwise. Every call writes the descriptor token first,
 * and the stub enforces it before reading arguments.
 */
package com.sohu.sohuvideo.sohupush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.Send;
import com.sohu.sohuvideo.sohupush.bean.SyncRequestInfo;

import java.util.List;
import java.util.Map;

/**
 * Raw Map types are used because maps cross the Binder through Parcel.writeMap and readHashMap, so
 * keys and values must be types Parcel can write.
 */
public interface SocketServiceInterface extends IInterface {
    void connect() throws RemoteException;

    void deleteSession(Map map, String str) throws RemoteException;

    void disconnectWithReason(String str) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isRunning() throws RemoteException;

    void pullMsg(Map map, String str) throws RemoteException;

    void resetReconnect() throws RemoteException;

    void sendEvent(String str, String str2) throws RemoteException;

    void sendMessage(Msg msg, String str) throws RemoteException;

    /**
     * Transaction code 2; the boolean crosses the Binder as an int, nonzero meaning true.
     */
    void sendMsgWithFlag(Msg msg, String str, boolean z) throws RemoteException;

    void sendPacket(Send send) throws RemoteException;

    /**
     * Transaction code 8; the list travels as typed Parcelables rebuilt through
     * SyncRequestInfo.CREATOR, and the int is passed through unchanged.
     */
    void syncMsgByPage(List<SyncRequestInfo> list, String str, int i) throws RemoteException;

    void syncOffset(Map map, String str) throws RemoteException;

    public static abstract class SocketInterfaceStub extends Binder implements SocketServiceInterface {
        /**
         * Both sides write and check this token, so it must match exactly across processes; it is
         * also the only reply to the code handled before the switch in onTransact.
         */
        private static final String DESCRIPTOR = "com.sohu.sohuvideo.sohupush.ISocketlInterface";

        /**
         * Returns null for a null binder. For a binder in this process, queryLocalInterface finds
         * the stub registered by attachInterface and returns it directly, so calls skip parceling;
         * a remote binder, or a local one of another type, is wrapped in a new proxy.
         */
        public static SocketServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof SocketServiceInterface)) {
                return new SocketInterfaceProxy(obj);
            }
            return (SocketServiceInterface) iin;
        }

        /**
         * Registering this object under DESCRIPTOR is what lets asInterface find it through
         * queryLocalInterface for in-process callers.
         */
        public SocketInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This one code is answered before the switch with the descriptor alone and no
            // enforceInterface; every other known code checks the token first, and unknown codes
            // fall through to Binder's default handling.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            com.sohu.sohuvideo.sohupush.bean.Send _arg0;
            switch (code) {
                case 1:
                    // enforceInterface throws when the caller's token differs from DESCRIPTOR, so
                    // a mismatched client fails before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    sendEvent(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the proxy's write order: a presence int, the Msg only when that
                    // int is nonzero, the string, then the flag int. For example, a null msg with
                    // the flag true arrives as 0, the string, 1, giving sendMsgWithFlag(null,
                    // string, true).
                    sendMsgWithFlag(data.readInt() != 0 ? Msg.CREATOR.createFromParcel(data) : null, data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    sendMessage(data.readInt() != 0 ? Msg.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap resolves custom Parcelable values in the map with the stub
                    // class's loader and always yields a HashMap, whatever Map type the caller
                    // wrote.
                    syncOffset(data.readHashMap(getClass().getClassLoader()), data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    pullMsg(data.readHashMap(getClass().getClassLoader()), data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence convention as the Msg paths: 0 means null, any other value
                    // means a Send follows.
                    if (data.readInt() != 0) {
                        _arg0 = com.sohu.sohuvideo.sohupush.bean.Send.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    sendPacket(_arg0);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    deleteSession(data.readHashMap(getClass().getClassLoader()), data.readString());
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList pairs with the proxy's writeTypedList, and a null list
                    // written by the proxy comes back as null.
                    syncMsgByPage(data.createTypedArrayList(SyncRequestInfo.CREATOR), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Void calls write only the no-exception marker; the two boolean queries also
                    // append one int, 1 for true and 0 for false, which the proxy reads after
                    // readException.
                    boolean _result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    resetReconnect();
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    connect();
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    disconnectWithReason(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side around a remote binder: each method obtains two Parcels, writes the token
         * and arguments, and transacts with flags 0, so the caller blocks for the reply. Both
         * Parcels are recycled in finally, even when readException rethrows a remote exception.
         */
        private static class SocketInterfaceProxy implements SocketServiceInterface {
            /**
             * Static fallback read through getDefaultImpl and consulted only when transact returns
             * false.
             */
            public static SocketServiceInterface sDefaultImpl;
            private IBinder mRemote;

            SocketInterfaceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy object itself.
                return this.mRemote;
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void sendEvent(String eventName, String eventData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    _data.writeString(eventName);
                    _data.writeString(eventData);
                    // When transact returns true, or returns false with no default implementation,
                    // readException rethrows any exception the stub wrote. Only a false result
                    // with a default implementation reroutes the call to that object with the same
                    // arguments.
                    if (this.mRemote.transact(1, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().sendEvent(eventName, eventData);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void sendMsgWithFlag(Msg msg, String customerSessionId, boolean visionFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // i starts at 1 and is cleared when visionFlag is false, so the written int is
                    // 1 for true and 0 for false, matching the stub's != 0 test.
                    int i = 1;
                    // The leading int tells the stub whether a Msg follows; the stub reads it
                    // before deciding to call Msg.CREATOR.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(customerSessionId);
                    if (!visionFlag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    if (this.mRemote.transact(2, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().sendMsgWithFlag(msg, customerSessionId, visionFlag);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void pullMsg(Map offsetMap, String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // writeMap accepts a null map, and the stub's readHashMap then returns null.
                    _data.writeMap(offsetMap);
                    _data.writeString(userId);
                    if (this.mRemote.transact(5, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().pullMsg(offsetMap, userId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void sendMessage(Msg msg, String customerSessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // Code 3 uses the same Msg encoding as code 2 but has no trailing flag int.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(customerSessionId);
                    if (this.mRemote.transact(3, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().sendMessage(msg, customerSessionId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void syncOffset(Map offsetMap, String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    _data.writeMap(offsetMap);
                    _data.writeString(userId);
                    if (this.mRemote.transact(4, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().syncOffset(offsetMap, userId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void sendPacket(Send packet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // A null packet goes out as a single 0 after the token, and the stub turns it
                    // back into a null Send.
                    if (packet != null) {
                        _data.writeInt(1);
                        packet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(6, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().sendPacket(packet);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void deleteSession(Map customerSessionId, String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    _data.writeMap(customerSessionId);
                    _data.writeString(userId);
                    if (this.mRemote.transact(7, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().deleteSession(customerSessionId, userId);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void syncMsgByPage(List<SyncRequestInfo> syncRequestInfo, String userId, int loadType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // writeTypedList keeps element order and writes each item with its own
                    // writeToParcel.
                    _data.writeTypedList(syncRequestInfo);
                    _data.writeString(userId);
                    _data.writeInt(loadType);
                    if (this.mRemote.transact(8, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().syncMsgByPage(syncRequestInfo, userId, loadType);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public boolean isRunning() throws RemoteException {
                // _result stays false unless the reply int is nonzero; the fallback branch returns
                // the default implementation's answer directly instead.
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    if (this.mRemote.transact(9, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return SocketInterfaceStub.getDefaultImpl().isRunning();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void resetReconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    if (this.mRemote.transact(10, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().resetReconnect();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public boolean isConnected() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    if (this.mRemote.transact(11, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    }
                    return SocketInterfaceStub.getDefaultImpl().isConnected();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    if (this.mRemote.transact(12, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().connect();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sohu.sohuvideo.sohupush.SocketServiceInterface
            public void disconnectWithReason(String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(SocketInterfaceStub.DESCRIPTOR);
                    // A null reason survives the trip, since writeString and readString carry
                    // null.
                    _data.writeString(reason);
                    if (this.mRemote.transact(13, _data, _reply, 0) || SocketInterfaceStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        SocketInterfaceStub.getDefaultImpl().disconnectWithReason(reason);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Exposes the proxy's static sDefaultImpl, which each proxy method reads only after
         * transact returns false.
         */
        public static SocketServiceInterface getDefaultImpl() {
            return SocketInterfaceProxy.sDefaultImpl;
        }
    }
}
