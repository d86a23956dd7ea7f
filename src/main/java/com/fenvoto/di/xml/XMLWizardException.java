/*
 * Unchecked exception that stores its own cause for getCause and, given one, appends the cause's
 * message: "bad file" with cause "eof" reads "bad file : eof".
 */
package com.fenvoto.di.xml;

public class XMLWizardException extends RuntimeException {
	private static final long serialVersionUID = 8815738099633985756L;
	private final Throwable cause;

	protected XMLWizardException() {
		this("", null);
	}

	public XMLWizardException(String message) {
		this(message, null);
	}

	public XMLWizardException(String message, Throwable cause) {
		super(message + (cause == null ? "" : " : " + cause.getMessage()));
		this.cause = cause;
	}

	public XMLWizardException(Throwable cause) {
		this("", cause);
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
}
