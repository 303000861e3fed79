/*
 * Shares one ConsumeParams constant named RESUME_TOKEN, built with byte 6.
 */
package unnamed;

public abstract class ResumeTokens {
    public static final ConsumeParams resumeToken = new ConsumeParams("RESUME_TOKEN", (byte) 6);
}
