/*
 * Declares the static native methods through which Java code calls into a native library; every
 * method of N is declared public static native, with no Java body, no fields and no state kept on
 * the Java side. Each call passes its arguments straight across the JNI boundary and returns
 * whatever the native side produces, so all behaviour, argument checking and null handling happen
 * in native code. The methods never call one another in Java, so any order of calls they need is
 * set only by the native side. The native library must be loaded into the process before the first
 * call to any of them; otherwise that call throws UnsatisfiedLinkError.
 */
package G;

// JNI entry points implemented in the native library; names are bound by the native side.
public class N {
    /**
     * The binding depends on the exact name and JNI descriptor, here (JLjava/lang/Object;)V.
     * Renaming this or any sibling method, or changing a parameter or return type, leaves the
     * native symbol unmatched, and the call then fails with UnsatisfiedLinkError.
     */
    public static native void M$HhWR8C(long p0, Object p1);

    /**
     * Under the standard JNI symbol naming, '$' in a method name is escaped as _00024 and '_' as
     * _1, so names containing those characters map to escaped native symbols rather than to the
     * literal text.
     */
    public static native void M$UVutki(String p0, long p1, int p2, long p3);

    /**
     * The long[] is passed as a reference to the caller's array, which the caller must allocate.
     * Any values the native code writes into it and commits are visible to the caller after
     * return.
     */
    public static native void M1IECx1g(long p0, Object p1, long[] p2);

    public static native boolean M1P7cpIQ(String p0);

    public static native void M1_nfESF(String p0, long p1, long p2);

    public static native boolean M1fxv036(long p0, Object p1, Object p2, int p3, int p4);

    public static native String M2FlN_P7(String p0, String p1);

    /**
     * Both the Object[] and the int[] arguments refer to the caller's arrays rather than to copies
     * of their elements. Changes the native side commits to them are seen by the caller.
     */
    public static native boolean M32fo6_H(long p0, Object p1, Object[] p2, int[] p3, int[] p4, boolean p5);

    public static native int M3L5zUtP(String p0, int p1);

    public static native long M4Mfqf0x(long p0);

    /**
     * Native code can raise any Java exception from these methods, checked ones included, even
     * though none declares a throws clause. The compiler therefore cannot list what may escape a
     * call, and callers need their own catch blocks.
     */
    public static native void M5DCj0vz();

    public static native void M68vNB9k();

    public static native void M6RUmaGq(String[] p0);

    public static native void M6jD36Wc(String p0, long p1, long p2);

    public static native void M6o4rmwS(long p0);

    public static native void M6u4_NWK(long p0, Object p1, Object p2);

    public static native void M7$sOFt6(String p0);

    public static native boolean M8bcfY3z(long p0, Object p1, String p2, boolean p3);

    public static native void M8nYuKhM(long p0, long p1);

    public static native void M9C5lCHa(long p0, Object p1, String p2, int p3, String p4, String[] p5);

    public static native void M9Gjf3wB(long p0, Object p1, int p2, boolean p3);

    public static native boolean M9elZR0j(String p0, String p1);

    public static native void MA$3oRGR(long p0, Object p1);

    /**
     * Arguments cross JNI by position only. Neighbouring parameters share types: an int, then four
     * booleans in a row, then int, boolean, int, int. Swapping two of them at a call site still
     * compiles but hands wrong values to the native side.
     */
    public static native long MAGUPAGH(Object p0, long p1, String p2, int p3, boolean p4, boolean p5, boolean p6,
            boolean p7, int p8, boolean p9, int p10, int p11);

    public static native long MBVLiqMQ(Object p0, long p1, long p2);

    public static native void MBoxjca_(long p0);

    public static native void MCae1_8v(long p0, Object p1, long p2);

    public static native void MCszV3w2(String p0, long p1, int p2, long p3);

    public static native void MCxFrZlC(String p0, long p1, int p2, long p3);

    public static native void MDMq5RVx(long p0, Object p1, long p2, int p3);

    public static native void MGEEi4Id(long p0, Object p1, boolean p2);

    public static native long MGS0_Do9();

    public static native void MGeH3UT7(long p0, Object p1);

    public static native void MGfE9vGb(String p0, String p1);

    public static native void MH0lN722(long p0, String p1, byte[][] p2, boolean p3, long p4);

    public static native void MHW8XR2h();

    public static native long MICadwCl(String p0, long p1, int p2, int p3, int p4, int p5);

    public static native void MJF1sz4v(int p0);

    public static native int MJLC05Ja(int p0);

    public static native String MJaO86e$(String p0);

    public static native void MKyD97tv(long p0);

    public static native void MOY6CM2X(String p0);

    public static native void MOaSONxO(long p0, Object p1, int p2, long p3);

    public static native void MOgd0mgr(String p0, String p1);

    public static native long MOwZ9Wro(Object p0, long p1, long p2);

    public static native void MP31xeHS(String p0);

    public static native void MPMwYBzy(String p0);

    public static native void MPzBbbL5();

    public static native void MQ07cEW$(long p0, Object p1);

    public static native boolean MQ7BRkyr(long p0, String p1, boolean p2);

    public static native void MQLIQeCt(long p0, Object p1, long p2, String p3);

    public static native void MQe1_1dH(long p0, long p1);

    public static native void MQfAH6Yd(long p0, Object p1);

    public static native long MQfTzpeK(String p0, long p1, boolean p2);

    public static native void MRw9Fr$8(int p0, String p1);

    /**
     * Java byte is signed, with a range of -128 to 127, and maps to the signed jbyte. A value such
     * as 0xFF must be cast as (byte) 0xFF and arrives as -1.
     */
    public static native long MSCq3mQi(int p0, int p1, boolean p2, boolean p3, byte p4, byte[] p5);

    public static native boolean MSrd9OMq(long p0, Object p1, String p2, String p3);

    public static native boolean MUdDrgps(String p0);

    public static native boolean MUgMhETj(String p0, String p1);

    public static native void MUoPEBz4(long p0, String p1, int p2, int p3);

    public static native void MVB9e1kn(String p0);

    public static native void MWTeQgPC(long p0, Object p1, boolean p2, boolean p3, boolean p4);

    public static native boolean MXLG3FDm(long p0, Object p1, Object p2, int p3, int p4);

    /**
     * The returned array is a Java object created on the native side. Its length and whether it
     * may be null are decided there.
     */
    public static native String[] MXefq7Ep();

    public static native void MXqV6B6_(long p0, Object p1);

    public static native void MXuoaiT_(String p0, long p1);

    public static native long MY5GuGV5(Object p0, long p1, boolean p2, boolean p3, boolean p4, int p5, boolean p6,
            int p7);

    /**
     * The Throwable is passed as an ordinary object reference; passing it does not throw it on the
     * Java side.
     */
    public static native void MZ47BKVv(boolean p0, Throwable p1);

    /**
     * The byte p3 follows the same signed range as the byte in MSCq3mQi. The byte[] and the Object
     * are passed as references to the caller's objects.
     */
    public static native void MZ_blK1Y(int p0, boolean p1, boolean p2, byte p3, byte[] p4, Object p5, long p6,
            String p7);

    public static native void MZq0ySYt(long p0, Object p1, String p2, boolean p3, int p4);

    public static native String M_BYfm4Y(int p0);

    public static native void M_ha5F5N(long p0, Object p1, boolean p2);

    public static native int M_ihN04o();

    public static native void M_zM_s9N(String p0, String p1);

    public static native long Ma7jYits(Object p0);

    public static native String MaErHdjO();

    public static native boolean MapLpb3i(long p0);

    public static native long MbM8ykIN(String p0, long p1, int p2, int p3, int p4, int p5);

    public static native void MbUB22ew();

    public static native void MbroaUIa(String p0);

    public static native byte[] McTu0pZ8();

    public static native void Mcr_zlO$(String[] p0);

    public static native int Md0wuC6v(String p0);

    public static native void Md1OS_PM(long p0);

    public static native int MdCKN5Ft(long p0, Object p1, String p2, int p3, String p4, String[] p5, boolean p6);

    public static native void MdKk22Vb(String p0, long[] p1, long[] p2, long[] p3, int p4);

    public static native void Md_U$v0A(String p0, String p1);

    public static native void MeXDJiPv(String p0);

    public static native void MgecyEdR(long p0, Object p1);

    public static native boolean Mh8hBuc7(long p0, Object p1, String p2);

    public static native long MhrG2$3O();

    public static native void Mi7z69Nn(long p0, Object p1, int p2, String p3);

    public static native String MiBUFR13(String p0);

    public static native boolean MiQ$LKc4(String p0, byte[] p1);

    public static native void MjRGzx$Y(long p0, Object p1);

    public static native void MkFON2mK(String p0, long p1);

    public static native void Ml$_R9YR();

    public static native boolean MlsU5dkR(long p0);

    public static native void MnT_TzNa(int p0);

    public static native void MnYdkXe$(long p0, Object p1, boolean p2);

    public static native void MnpTbvkU(long p0, Object p1, int p2);

    public static native void Mp6Gte6n(String p0, long p1);

    public static native long MpC$0fFh(String p0, long p1, int p2);

    public static native void MqLNSJRx(String p0);

    public static native String MrtO8McC(String p0);

    public static native void Mt5L2bzD(long p0, Object p1, String p2);

    public static native void MtqYtqM0(long p0, Object p1);

    public static native boolean Mu8HqQeC();

    public static native void Mu_oY8bu(long p0, Object p1, boolean p2);

    public static native void MvY8Okus(long p0, Object p1, long p2);

    public static native void MwQRkl7I(String p0, long p1, int p2, long p3);

    public static native long Mxqk8uwr(Object p0);

    /**
     * Fourteen positional arguments mix String, boolean, int and long. The two longs at p8 and p10
     * are 64-bit jlong values on the native side. A misplaced argument of the same type, such as
     * one boolean in place of another, compiles without warning.
     */
    public static native long My4vq5s6(String p0, String p1, boolean p2, String p3, boolean p4, boolean p5, boolean p6,
            int p7, long p8, String p9, long p10, boolean p11, boolean p12, int p13);
}
