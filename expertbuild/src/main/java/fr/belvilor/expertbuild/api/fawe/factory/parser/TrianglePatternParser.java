/*
 * Plugs a FAWE rich pattern into WorldEdit, giving tab suggestions for each bracketed argument and
 * turning the parsed arguments into a TrianglePattern. The argument array is handed over
 * unchanged, so its order (materials, width, height) is what TrianglePattern reads by index.
 */
package fr.belvilor.expertbuild.api.fawe.factory.parser;

import com.fastasyncworldedit.core.extension.factory.parser.RichParser;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.command.util.SuggestionHelper;
import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.pattern.Pattern;

import fr.belvilor.expertbuild.api.fawe.function.pattern.TrianglePattern;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class TrianglePatternParser extends RichParser<Pattern> {

    public TrianglePatternParser(WorldEdit worldEdit) {
        // Both strings are prefixes this parser answers to, so #tri[...] and #triangle[...] build
        // the same pattern.
        super(worldEdit, "#triangle","#tri");
    }

    @Override
    protected Stream<String> getSuggestions(String argumentInput, int index) {
        // Start at index 0
        switch (index) {
            case 0:
                // [material_input]
                return this.worldEdit.getBlockFactory().getSuggestions(argumentInput).stream();

            case 1:
                // [int] the triangle width
            case 2:
                // [int] the triangle height
            case 3:

                // Indexes 1 to 3 fall through to here and all get positive integer suggestions;
                // any later argument gets none.
                return SuggestionHelper.suggestPositiveIntegers(argumentInput);
            default:
                return Stream.empty();

        }
    }
    @Override
    protected Pattern parseFromInput(@NotNull String[] arguments, ParserContext context) throws InputParseException {
        // Any InputParseException, number format or missing-block error from building the pattern
        // is replaced by a usage message, and the original message is dropped.
        try {
            // An edit session made for the calling actor becomes the pattern's extent; the raw
            // strings are parsed inside the TrianglePattern constructor, which is where the caught
            // exceptions come from.
            return new TrianglePattern(context.getSession().createEditSession(context.getActor()),  arguments);

        }catch (InputParseException | NumberFormatException | IndexOutOfBoundsException e){
            throw new InputParseException("#triangle[pattern][width][height : default height = width/2], Example : #triangle[stone,andesite][10][3]");
        }
    }
}
