/*
 * Wraps an Ant type definition so that creating the object is put off: create hands back the
 * wrapper itself, class queries go to the delegate, and resolve later asks the delegate for the
 * real object. The delegate must be set before any of these calls except create and getType.
 */
package ant;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.UnknownElement;

public class ProjectReferenceWrapper extends org.apache.tools.ant.AntTypeDefinition {

    public org.apache.tools.ant.AntTypeDefinition delegate;
    public UnknownElement type;

    // Returns itself; the delegate creates the actual object in resolve().
    @Override
    public Object create(Project project) {
        return this;
    }

    @Override
    public Class getExposedClass(Project project) {
        return this.delegate.getExposedClass(project);
    }

    @Override
    public Class getTypeClass(Project project) {
        return this.delegate.getTypeClass(project);
    }

    public Object resolve(Project project) {
        return this.delegate.create(project);
    }

    public UnknownElement getType() {
        return this.type;
    }
}
