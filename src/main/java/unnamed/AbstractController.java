/*
 * Abstract base that joins the Controller and Interactor interfaces and adds no members.
 */
package unnamed;

public abstract class AbstractController implements Controller, Interactor {}
