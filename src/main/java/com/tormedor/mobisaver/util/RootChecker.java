/*
 * Tests whether the su command can run by starting it, writing exit, and judging both its exit
 * code and whether it writes anything to stderr. The two checks run on the thread pool, and each
 * reports a code to handleResult, which handles them one at a time on the main thread and gives
 * the callback at most one verdict. setCallback both stores the callback and starts the check, so
 * the callback is always set before any result arrives.
 */
package com.tormedor.mobisaver.util;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.DataRecoveryCaller;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

public class RootChecker {
    /**
     * Result 0 means both checks passed; 2 means su could not be run; 1 means a nonzero exit,
     * stderr output or a stderr read error. Codes 1 and 2 become negative when
     * DataRecoveryCaller.isRootSuccess returns false.
     */
    public interface RootCallback {
        void onRootResult(int result);
    }

    private RootCallback callback;
    /**
     * Counts the reports received; -1 marks that a verdict was given, after which further reports
     * are dropped.
     */
    int attempts = 0;
    /**
     * Code of the previous report, compared when the second one arrives.
     */
    int lastResult = 0;

    public static RootChecker create() {
        return new RootChecker();
    }

    // Both the exit code and the stderr check report here; success needs two zero results in a row
    private void handleResult(final int code) {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(attempts == -1) {
                    return;
                }
                attempts++;
                // Failures give a verdict at once without waiting for the other check, e.g. an
                // exception starting su gives code -2 and then notifyRootResult(2).
                if(code == -2) {
                    notifyRootResult(2);
                    attempts = -1;
                } else if(code == -1 || code == -3) {
                    notifyRootResult(1);
                    attempts = -1;
                } else {
                    // Trace: the exit code reports 0, then stderr reports 0, so attempts reaches 2
                    // with lastResult 0 and the callback gets 0.
                    if(attempts == 2) {
                        attempts = -1;
                        if(lastResult == 0 && code == 0) {
                            callback.onRootResult(0);
                        }
                    }
                }
                lastResult = code;
            }
        });
    }

    /**
     * Calls isRootSuccess on a pool thread, then returns to the main thread to call the callback;
     * e.g. a result of 1 with isRootSuccess false is delivered as -1.
     */
    public void notifyRootResult(final int result) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final boolean rootSuccess = DataRecoveryCaller.isRootSuccess();

                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRootResult(rootSuccess? result: -result);
                    }
                });
            }
        });
    }

    public void setCallback(RootCallback callback) {
        this.callback = callback;
        requestRootAccess();
    }

    private void requestRootAccess() {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                LogUtils.logInfo("rootCommand1");
                DataOutputStream os = null;
                Future<?> errorCheck = null;
                try {
                    // Throws when su cannot be started, which leads to code -2.
                    process = Runtime.getRuntime().exec("su");
                    LogUtils.logInfo("rootCommand2");
                    // The stderr reader starts before anything is written, so it runs while the
                    // shell does.
                    errorCheck = checkErrorStream(process);
                    os = new DataOutputStream(process.getOutputStream());
                    LogUtils.logInfo("rootCommand3");
                    // Writing exit ends the shell, so waitFor can return; a refused su ends with a
                    // nonzero exit code, reported as -1.
                    os.writeBytes("exit\n");
                    os.flush();
                    LogUtils.logInfo("rootCommand4");
                    final int exitCode = process.waitFor();
                    LogUtils.logDebug("waitFor", exitCode + "");
                    if (exitCode != 0) {
                        handleResult(-1);
                        return;
                    }
                    handleResult(0);
                    LogUtils.logDebug("*** DEBUG ***", "Root SUC ");
                } catch (Exception e) {
                    LogUtils.logDebug("*** DEBUG ***", "ROOT FAIL" + e.getMessage());
                    handleResult(-2);
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        // Destroying the process closes stderr, so the stderr check, which the
                        // pool may start late, is waited for first.
                        if (errorCheck != null) {
                            errorCheck.get();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Blocks until the first stderr byte or the end of the stream: end of stream (-1) means su
     * closed stderr with nothing written and reports 0, while any byte reports -1.
     */
    private Future<?> checkErrorStream(final Process process) {
        return ThreadPools.submit(new Runnable() {
            @Override
            public void run() {
                InputStream stderrStream = null;
                try {
                    stderrStream = process.getErrorStream();
                    final int firstByte = stderrStream.read();
                    LogUtils.logDebug("line", firstByte + "");

                    if (firstByte != -1) {
                        handleResult(-1);
                        return;
                    }
                    handleResult(0);
                    LogUtils.logDebug("*** DEBUG ***", "Root SUC ");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure reports -3, which handleResult treats like code -1.
                    handleResult(-3);
                } finally {
                    if (stderrStream != null) {
                        try {
                            stderrStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
