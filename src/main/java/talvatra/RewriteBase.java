package talvatra;

/** Rewrites a working-copy directory and its files, such as to drop their pending changes. */
public abstract class RewriteBase {

    public abstract RewriteResult rewrite(RewriteInput input);
}
