package ant;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.v_2;

public class ProjectReferenceWrapper extends org.apache.tools.ant.a_2 {

    public org.apache.tools.ant.a_2 delegate;
    public v_2 type;

    // Returns itself; the delegate creates the actual object in resolve().
    @Override
    public Object b(Project project) {
        return this;
    }

    @Override
    public Class d(Project project) {
        return this.delegate.d(project);
    }

    @Override
    public Class e(Project project) {
        return this.delegate.e(project);
    }

    public Object resolve(Project project) {
        return this.delegate.b(project);
    }

    public v_2 getType() {
        return this.type;
    }
}
