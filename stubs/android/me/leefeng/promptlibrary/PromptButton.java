package me.leefeng.promptlibrary;

/**
 * Stand-in for PromptLibrary (me.leefeng:promptlibrary, not served): one button of a prompt
 * dialog, known by its text.
 */
public class PromptButton {
    private final String text;

    public PromptButton(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
