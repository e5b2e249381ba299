// Stand-in for UMeng push's obfuscated class k: only holds the exception type the alias calls declare.
package com.umeng.message.proguard;

public class k {

    public static class e extends Exception {
    }
}
