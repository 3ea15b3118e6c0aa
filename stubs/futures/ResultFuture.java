// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package futures;

import java.util.concurrent.ExecutionException;

public class ResultFuture {
    public Object get() throws InterruptedException, ExecutionException {
        return null;
    }

    public void set(Object value) {
    }

    public void setException(Throwable error) {
    }
}
